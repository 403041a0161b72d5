package com.selvedor.common.DatabaseModels;

import io.realm.RealmObject;

/**
 * One booking (yellow or red card) as stored in Realm. Field names match BookingPlayerModel,
 * because AppUtils copies fields by name. card holds the code as received.
 */
public class RealmBookingPlayerModel extends RealmObject {
    private String name;
    private String id;
    private String minute;
    private String minuteExtra;
    private String card;

    /**
     * Realm needs this no-argument constructor to build instances. Keep it public and empty.
     */
    public RealmBookingPlayerModel() {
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

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }
}
