/*
 * Holds one substitution entry decoded by Gson from person_id, person, team_id, minute and
 * minute_extra. It pairs explicit setters with Lombok getters, constructors and toString. Unlike
 * the other models here, its equality and hash code compare all five fields, not just id.
 */
package com.selvedor.common.Models;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Parcel
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode
@ToString
@Getter
public class SubstituteModel {
    @SerializedName("person_id")
    String id;
    @SerializedName("person")
    String name;
    @SerializedName("team_id")
    String teamId;
    @SerializedName("minute")
    String minute;
    @SerializedName("minute_extra")
    String minuteExtra;

    public void setId(String id) {
        this.id = id;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public void setMinuteExtra(String minuteExtra) {
        this.minuteExtra = minuteExtra;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

}
