/*
 * Describes one goal, with Gson's SerializedName mapping the JSON keys person, team_id, minute,
 * minute_extra and person_id onto fields, and Parceler can carry it across a Parcel. Both minute
 * values are kept as strings, not numbers.
 */
package com.selvedor.common.Models;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

import org.parceler.Parcel;

@Data
@Parcel
public class GoalModel {
    @SerializedName("person")
    String scorerName;
    @SerializedName("team_id")
    String teamId;
    @SerializedName("minute")
    String minute;
    @SerializedName("minute_extra")
    String minuteExtra;
    @SerializedName("person_id")
    String scorerId;

    public GoalModel() {
    }

    public GoalModel(String scorerName, String teamId, String minute, String minuteExtra, String scorerId) {
        this.scorerName = scorerName;
        this.teamId = teamId;
        this.minute = minute;
        this.minuteExtra = minuteExtra;
        this.scorerId = scorerId;
    }
}
