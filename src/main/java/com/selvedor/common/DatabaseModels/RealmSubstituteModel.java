package com.selvedor.common.DatabaseModels;

import io.realm.RealmObject;

/**
 * One side of a substitution (the player coming on or leaving) as stored in Realm. Field names
 * match SubstituteModel, because AppUtils copies fields by name. The minutes are kept as text.
 */
public class RealmSubstituteModel extends RealmObject {
    private String id;
    private String name;
    private String teamId;
    private String minute;
    private String minuteExtra;

    /**
     * Realm needs this no-argument constructor to build instances. Keep it public and empty.
     */
    public RealmSubstituteModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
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
}
