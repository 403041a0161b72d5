package ui.views.match_views;

import org.parceler.Parcel;

/**
 * A player's place in a formation. positionY names the line (the row title) and idY its order from
 * the goal; positionX names the place across the line ("C" for the centre) and idX its order along
 * the line. Players sort by line, then along the line, which is the order FieldTeamFormation groups
 * them into rows and FieldRow checks for gaps.
 */
@Parcel
public class FieldPlayer implements Comparable<FieldPlayer> {
    String positionX;
    String positionY;
    int idX;
    int idY;

    public FieldPlayer() {
    }

    public FieldPlayer(String positionX, String positionY, int idX, int idY) {
        this.positionX = positionX;
        this.positionY = positionY;
        this.idX = idX;
        this.idY = idY;
    }

    public String getPositionX() {
        return positionX;
    }

    public void setPositionX(String positionX) {
        this.positionX = positionX;
    }

    public String getPositionY() {
        return positionY;
    }

    public void setPositionY(String positionY) {
        this.positionY = positionY;
    }

    public int getIdX() {
        return idX;
    }

    public void setIdX(int idX) {
        this.idX = idX;
    }

    public int getIdY() {
        return idY;
    }

    public void setIdY(int idY) {
        this.idY = idY;
    }

    /**
     * Ascending by idY, then by idX.
     */
    @Override
    public int compareTo(FieldPlayer other) {
        if (idY != other.idY) {
            return idY < other.idY ? -1 : 1;
        }
        if (idX != other.idX) {
            return idX < other.idX ? -1 : 1;
        }
        return 0;
    }

    @Override
    public String toString() {
        return "FieldPlayer(positionX=" + positionX + ", positionY=" + positionY + ", idX=" + idX + ", idY=" + idY + ")";
    }
}
