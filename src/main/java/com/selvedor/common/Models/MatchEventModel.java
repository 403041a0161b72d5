/*
 * Holds one match event parsed from JSON and orders events by minute. The JSON key "name" fills
 * title, and "person" fills subTitle.
 */
package com.selvedor.common.Models;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

import lombok.Data;

@Parcel
@Data
public class MatchEventModel implements Comparable<MatchEventModel>{

    @SerializedName("code")
    private String code;
    @SerializedName("name")
    private String title;

    @SerializedName("person")
    private String subTitle;

    private String minute;

    @SerializedName("team_id")
    private String team;


    public MatchEventModel(String code, String title, String subTitle, String minute, String team) {
        this.code = code;
        this.title = title;
        this.subTitle = subTitle;
        this.minute = minute;
        this.team = team;
    }

    public MatchEventModel() {
    }

    @Override
    public int compareTo(MatchEventModel other) {
        // Compares minutes as integers, so "9" comes before "45", where text order would put it
        // after. A minute that is null or is not plain integer text makes Integer.valueOf throw
        // NumberFormatException.
        return Integer.valueOf(this.minute).compareTo(Integer.valueOf(other.getMinute()));
    }

}
