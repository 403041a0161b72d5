/*
 * Realm-persisted record of one goal: the scorer's name, the team's id, and the minute plus any
 * extra minute, all held as strings.
 */
package com.selvedor.common.DatabaseModels;

import io.realm.RealmObject;

public class RealmGoalModel extends RealmObject{
    private String scorerName;
    private String teamId;
    /**
     * Minute and extra minute are strings, so no numeric check or arithmetic happens when they are
     * stored.
     */
    private String minute;
    private String minuteExtra;

    /**
     * Realm needs this public no-argument constructor to create instances itself.
     */
    public RealmGoalModel() {
    }

    public RealmGoalModel(String scorerName, String teamId, String minute, String minuteExtra) {
        this.scorerName = scorerName;
        this.teamId = teamId;
        this.minute = minute;
        this.minuteExtra = minuteExtra;
    }

    public String getScorerName() {
        return scorerName;
    }

    public void setScorerName(String scorerName) {
        this.scorerName = scorerName;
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
