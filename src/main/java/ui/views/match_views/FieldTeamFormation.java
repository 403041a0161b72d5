/*
 * Builds a formation out of a flat player list: setPlayers groups players into rows by their
 * positionY title and takes each row's order from the idY of its first player. handleRowsPositions
 * then marks, for each row, whether there is an order gap above or below it. getPlayers flattens
 * the rows back into one list. Equality and hash code cover the raw formation string and the rows
 * list, so they follow FieldRow's equality, which ignores players.
 */
package ui.views.match_views;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class FieldTeamFormation {
    String rawFormation;
    List<FieldRow> rows = new ArrayList<>();

    public FieldTeamFormation() {
    }

    public FieldTeamFormation(String rawFormation, List<FieldRow> rows) {
        this.rawFormation = rawFormation;
        this.rows = rows;
    }

    protected boolean canEqual(Object other) {
        return other instanceof FieldTeamFormation;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FieldTeamFormation)) {
            return false;
        }

        FieldTeamFormation formation = (FieldTeamFormation) other;
        if (!formation.canEqual(this)) {
            return false;
        }

        String rawFormation = getRawFormation();
        String otherRawFormation = formation.getRawFormation();
        if (rawFormation == null ? otherRawFormation != null : !rawFormation.equals(otherRawFormation)) {
            return false;
        }

        List<FieldRow> rows = getRows();
        List<FieldRow> otherRows = formation.getRows();
        return rows == null ? otherRows == null : rows.equals(otherRows);
    }

    @Override
    public int hashCode() {
        int result = 1;
        String rawFormation = getRawFormation();
        result = result * 59 + (rawFormation == null ? 43 : rawFormation.hashCode());
        List<FieldRow> rows = getRows();
        result = result * 59 + (rows == null ? 43 : rows.hashCode());
        return result;
    }

    public void setRawFormation(String rawFormation) {
        this.rawFormation = rawFormation;
    }

    @Override
    public String toString() {
        return "FieldTeamFormation(rawFormation=" + getRawFormation() + ", rows=" + getRows() + ")";
    }

    public String getRawFormation() {
        return rawFormation;
    }

    public List<FieldRow> getRows() {
        return rows;
    }

    /**
     * Returns a new list with rows in list order and each row's players in their stored order;
     * changing it does not change the rows.
     */
    public List<FieldPlayer> getPlayers() {
        List<FieldPlayer> players = new ArrayList<>();
        for (FieldRow row : rows) {
            players.addAll(row.getPlayers());
        }

        return players;
    }

    /**
     * Expects rows in ascending order. Example with orders 1, 2, 4: row 1 has top false (next is
     * 2), row 2 has top true (next is 4), and row 4 is last, so top is false. Bottom is compared
     * with the previous row only from the third row on, so row 4 gets true (4 - 1 is 3, not 2),
     * while the first two rows always get false.
     */
    public void handleRowsPositions() {
        for (int i = 0; i < getRows().size(); i++) {
            FieldRow row = getRows().get(i);

            if (i < getRows().size() - 1) {
                FieldRow nextRow = getRows().get(i + 1);

                if (row.getOrder() + 1 != nextRow.getOrder()) {
                    row.setTopAvailable(true);
                } else {
                    row.setTopAvailable(false);
                }
            } else {
                row.setTopAvailable(false);
            }

            if (i > 1) {
                FieldRow prevRow = getRows().get(i - 1);
                if (row.getOrder() - 1 != prevRow.getOrder()) {
                    row.setBottomAvailable(true);
                } else {
                    row.setBottomAvailable(false);
                }
            } else {
                row.setBottomAvailable(false);
            }
        }
    }

    /**
     * Sorts the caller's list in place using FieldPlayer's natural ordering, then builds rows in
     * order of first appearance of each title; later players with a known title are appended to
     * that row. It replaces the rows list and recomputes the top and bottom flags.
     */
    public void setPlayers(List<FieldPlayer> players) {
        Collections.sort(players);
        List<FieldRow> fieldRowList = new ArrayList<>();

        for (FieldPlayer fieldPlayer : players) {
            String title = fieldPlayer.getPositionY();
            Integer order = fieldPlayer.getIdY();
            new FieldRow().setTitle(title);

            if (!hasRow(fieldRowList, title)) {

                FieldRow row = new FieldRow();
                row.setTitle(title);
                row.setOrder(order);
                row.getPlayers().add(fieldPlayer);

                fieldRowList.add(row);
            } else {
                // findRow cannot return -1 here because hasRow just found the title.
                fieldRowList.get(findRow(fieldRowList,title)).getPlayers().add(fieldPlayer);
            }
        }

        rows = fieldRowList;
        handleRowsPositions();
    }

    /**
     * Index of the first row whose title equals the given one, or -1 when none does.
     */
    private int findRow(List<FieldRow> fieldRowList, String title) {
        for (int i = 0; i < fieldRowList.size(); i++) {
            FieldRow row = fieldRowList.get(i);

            if(row.getTitle().equals(title)){
                return i;
            }
        }

        return -1;
    }

    /**
     * A null list counts as having no rows.
     */
    public Boolean hasRow(List<FieldRow> fieldRowList, String title) {
        if (fieldRowList != null) {
            for (FieldRow row : fieldRowList) {
                if (row.getTitle().equals(title)) {
                    return true;
                }
            }
        }

        return false;
    }

}
