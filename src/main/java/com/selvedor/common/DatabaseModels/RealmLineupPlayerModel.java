package com.selvedor.common.DatabaseModels;

import io.realm.RealmObject;

/**
 * One lineup player as stored in Realm. Field names match LineupPlayerModel, because AppUtils
 * copies fields by name; that is why PixelY starts with a capital letter, while its accessors are
 * getPixelY/setPixelY as the converter looks them up.
 */
public class RealmLineupPlayerModel extends RealmObject {
    private String name;
    private String id;
    private String minute;
    private String minuteExtra;
    private String positionX;
    private String positionY;
    private String shirtNumber;
    private int pixelX;
    private int PixelY;

    /**
     * Realm needs this no-argument constructor to build instances. Keep it public and empty.
     */
    public RealmLineupPlayerModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getMinuteExtra() {
        return minuteExtra;
    }

    public void setMinuteExtra(String minuteExtra) {
        this.minuteExtra = minuteExtra;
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

    public String getShirtNumber() {
        return shirtNumber;
    }

    public void setShirtNumber(String shirtNumber) {
        this.shirtNumber = shirtNumber;
    }

    public int getPixelX() {
        return pixelX;
    }

    public void setPixelX(int pixelX) {
        this.pixelX = pixelX;
    }

    public int getPixelY() {
        return PixelY;
    }

    public void setPixelY(int PixelY) {
        this.PixelY = PixelY;
    }
}
