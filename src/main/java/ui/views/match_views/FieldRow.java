/*
 * Holds one row of a team formation, annotated for Parceler: a title, an integer order, the
 * players placed on that row and cached layout flags. Rows sort by order through compare, which
 * both compareTo and the Comparator interface use. Equality and hash code cover title, order and
 * the two availability flags, so rows holding different players can still be equal. isSuccessive
 * works out once, on first call, whether the players' horizontal ids run without gaps, and stores
 * the answer in the successive field.
 */
package ui.views.match_views;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class FieldRow implements Comparable<FieldRow>, Comparator<FieldRow> {
    String title;
    /**
     * Sort key for rows, and the value FieldTeamFormation.handleRowsPositions checks against
     * neighbouring rows.
     */
    Integer order;
    List<FieldPlayer> players = new ArrayList<>();
    /**
     * Null means not computed yet; isSuccessive fills it in on first call and returns the stored
     * value afterwards.
     */
    Boolean successive;
    /**
     * Set by FieldTeamFormation.handleRowsPositions: true when the following row's order is not
     * exactly one higher.
     */
    Boolean topAvailable;
    Boolean bottomAvailable;

    public FieldRow() {
    }

    public FieldRow(String title, Integer order, List<FieldPlayer> players, Boolean successive, Boolean topAvailable, Boolean bottomAvailable) {
        this.title = title;
        this.order = order;
        this.players = players;
        this.successive = successive;
        this.topAvailable = topAvailable;
        this.bottomAvailable = bottomAvailable;
    }

    /**
     * equals calls this on the other object with the current one, so a subclass that overrides it
     * can refuse equality in both directions.
     */
    protected boolean canEqual(Object other) {
        return other instanceof FieldRow;
    }

    // Players and successive are not part of the equality
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FieldRow)) {
            return false;
        }

        FieldRow row = (FieldRow) other;
        if (!row.canEqual(this)) {
            return false;
        }

        String title = getTitle();
        String otherTitle = row.getTitle();
        if (title == null ? otherTitle != null : !title.equals(otherTitle)) {
            return false;
        }

        Integer order = getOrder();
        Integer otherOrder = row.getOrder();
        if (order == null ? otherOrder != null : !order.equals(otherOrder)) {
            return false;
        }

        Boolean topAvailable = getTopAvailable();
        Boolean otherTopAvailable = row.getTopAvailable();
        if (topAvailable == null ? otherTopAvailable != null : !topAvailable.equals(otherTopAvailable)) {
            return false;
        }

        Boolean bottomAvailable = getBottomAvailable();
        Boolean otherBottomAvailable = row.getBottomAvailable();
        return bottomAvailable == null ? otherBottomAvailable == null : bottomAvailable.equals(otherBottomAvailable);
    }

    /**
     * Hashes the same four fields that equals compares, so equal rows give equal hashes; a null
     * field contributes 43.
     */
    @Override
    public int hashCode() {
        int result = 1;
        String title = getTitle();
        result = result * 59 + (title == null ? 43 : title.hashCode());
        Integer order = getOrder();
        result = result * 59 + (order == null ? 43 : order.hashCode());
        Boolean topAvailable = getTopAvailable();
        result = result * 59 + (topAvailable == null ? 43 : topAvailable.hashCode());
        Boolean bottomAvailable = getBottomAvailable();
        result = result * 59 + (bottomAvailable == null ? 43 : bottomAvailable.hashCode());
        return result;
    }

    public void setBottomAvailable(Boolean bottomAvailable) {
        this.bottomAvailable = bottomAvailable;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setPlayers(List<FieldPlayer> players) {
        this.players = players;
    }

    public void setSuccessive(Boolean successive) {
        this.successive = successive;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopAvailable(Boolean topAvailable) {
        this.topAvailable = topAvailable;
    }

    @Override
    public String toString() {
        return "FieldRow(title=" + getTitle() + ", order=" + getOrder() + ", players=" + getPlayers() + ", successive="
                + successive + ", topAvailable=" + getTopAvailable() + ", bottomAvailable=" + getBottomAvailable() + ")";
    }

    public String getTitle() {
        return title;
    }

    public Integer getOrder() {
        return order;
    }

    public List<FieldPlayer> getPlayers() {
        return players;
    }

    public Boolean getTopAvailable() {
        return topAvailable;
    }

    public Boolean getBottomAvailable() {
        return bottomAvailable;
    }

    /**
     * Scans players until one has positionX equal to "C", ignoring case; an empty row gives false.
     */
    public Boolean hasMiddle() {
        Boolean found = false;
        for (FieldPlayer fieldPlayer : getPlayers()) {
            if (fieldPlayer.getPositionX().equalsIgnoreCase("C")) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Compares with greater-than rather than subtraction, so extreme orders cannot overflow; both
     * orders must be non-null or unboxing throws. Example: orders 2 and 5 give -1, 5 and 5 give 0.
     */
    @Override
    public int compare(FieldRow fieldValueOne, FieldRow fieldValueTwo) {
        return fieldValueOne.getOrder() > fieldValueTwo.getOrder() ? 1 :
                (fieldValueTwo.getOrder() > fieldValueOne.getOrder()) ? -1 : 0;
    }

    /**
     * Zero or one player counts as successive. Otherwise each neighbouring pair in list order must
     * have idX values one apart: 3, 4, 5 gives true, while 3, 5 gives false. The result is cached,
     * so adding players later does not change it unless setSuccessive(null) clears it first.
     */
    public Boolean isSuccessive() {
        if (successive == null) {
            if (getPlayers().size() <= 1) {
                successive = true;
                return successive;
            }

            // Assumed true until the loop finds a gap; the loop keeps going after a gap, but
            // nothing in it sets the flag back to true.
            successive = true;

            for (int i = 0; i < getPlayers().size(); i++) {
                FieldPlayer player = getPlayers().get(i);
                if (i < getPlayers().size() - 1) {
                    FieldPlayer nextPlayer = getPlayers().get(i + 1);

                    if (player.getIdX() + 1 != nextPlayer.getIdX()) {
                        setSuccessive(false);
                    }
                }
            }
        }
        return successive;
    }

    @Override
    public int compareTo(FieldRow row2) {
        return compare(this, row2);
    }

}
