package com.selvedor.common.Models;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.parceler.Parcel;

/**
 * The area (country) a competition is grouped under. The server sends it flat, on the competition
 * object itself, so the JSON names are the competition's custom_area_* keys. Equality and hash use
 * only id, so a set keeps one area per id.
 */
@Data
@EqualsAndHashCode(of = {"id"})
@Parcel
public class AreaModel {
    @SerializedName("custom_area_id")
    int id;
    @SerializedName("custom_area_name")
    String name;
}
