/*
 * One competition as received in JSON; Gson maps the annotated keys, and Parceler lets it travel
 * in a Parcel.
 */
package com.selvedor.common.Models;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.parceler.Parcel;

@Data
@EqualsAndHashCode(of = {"id"})
@Parcel

public class CompetitionModel {
    @SerializedName("competition_id")
    int id;
    @SerializedName("name")
    String name;
    @SerializedName("type")
    String type;
    AreaModel area;
    SeasonModel season;
    @SerializedName("display_order")
    int order;
    @SerializedName("absolute_url")
    String url;
    @SerializedName("logo")
    ImageModel logo;
    @SerializedName("format")
    FORMAT format;

    public enum FORMAT {
        /**
         * The JSON text "Domestic league" maps to this constant.
         */
        @SerializedName("Domestic league")
        DOMESTIC_LEAGUE,
        OTHER
    }

    // Replaces the Lombok getter so callers get OTHER instead of null; the field itself can still
    // hold null.
    public FORMAT getFormat() {
        return format == null? FORMAT.OTHER: format;
    }
}
