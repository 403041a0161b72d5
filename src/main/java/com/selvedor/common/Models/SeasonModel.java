/*
 * Holds a season's id and name as decoded by Gson, with Lombok accessors; equality and hash code
 * depend on id alone.
 */
package com.selvedor.common.Models;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Parcel
@Setter
@Getter
@ToString
@EqualsAndHashCode(of = "id", doNotUseGetters = true)
public class SeasonModel {
    @SerializedName("season_id")
    String id;
    @SerializedName("name")
    String name;

}
