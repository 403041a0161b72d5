/*
 * Holds one player's lineup entry, filled from JSON by Gson, whose SerializedName keys map
 * "person" to name and "person_id" to id, for example. Lombok's @Data adds getters, setters and
 * toString. Equality and hashing use only id, which is read straight from the field.
 */
package com.selvedor.common.Models;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Parcel
@Data
@EqualsAndHashCode(of = "id", doNotUseGetters = true)
public class LineupPlayerModel {

    @SerializedName("person")
    String name;
    @SerializedName("person_id")
    String id;
    String minute;
    @SerializedName("minute_extra")

    String minuteExtra;
    @SerializedName("position_x")
    String positionX;
    @SerializedName("position_y")
    String positionY;
    @SerializedName("shirtnumber")
    String shirtNumber;
    @SerializedName("pixel_x")
    int pixelX;

    @SerializedName("pixel_y")
    int PixelY;


    public LineupPlayerModel(String name, String id, String minute, String minuteExtra, String positionX, String positionY, String shirtNumber, int pixelX, int pixelY) {
        this.name = name;
        this.id = id;
        this.minute = minute;
        this.minuteExtra = minuteExtra;
        this.positionX = positionX;
        this.positionY = positionY;
        this.shirtNumber = shirtNumber;
        this.pixelX = pixelX;
        PixelY = pixelY;
    }

    /**
     * The parcel wrapper calls this no-argument constructor before it sets each field.
     */
    public LineupPlayerModel() {
    }
}
