/*
 * Holds one player's details as decoded by Gson from JSON, with @SerializedName mapping keys such
 * as person_id onto fields, and Lombok supplying getters, setters, both constructors and toString.
 * Two players are equal exactly when their id strings are equal, whatever the other fields hold.
 */
package com.selvedor.common.Models;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Parcel
@Getter
@AllArgsConstructor
@NoArgsConstructor
@ToString
@EqualsAndHashCode(of = "id", doNotUseGetters = true)
@Setter
public class PlayerModel {
    @SerializedName("person_id")
    String id;
    String position;
    @SerializedName("name_en")
    String englishName;
    @SerializedName("date_of_birth")
    String birthday;
    String name;
    String weight;
    String height;
    String image;
    @SerializedName("image_50")
    String thumbnail;
    String nationality;
    @SerializedName("team_id")
    int teamId;
    @SerializedName("team_name")
    String teamName;
    int count;

}
