/*
 * Country record mapped from JSON. name takes the "name_ar" key, englishName takes "name", and
 * code takes "countrycode".
 */
package com.selvedor.common.Models;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@Parcel
@EqualsAndHashCode
@ToString
public class CountryModel {
    public CountryModel(){}

    /**
     * The argument order is name, englishName, code, which differs from the field order used by
     * the parcel wrapper.
     */
    public CountryModel(String name, String englishName, String code) {
        this.name = name;
        this.englishName = englishName;
        this.code = code;
    }

    @SerializedName("name_ar")
    String name;

    @SerializedName("name")
    String englishName;

    @SerializedName("countrycode")
    String code;
}
