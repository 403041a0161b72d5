/*
 * One booked player parsed by Gson: keys person, person_id, minute_extra and code fill name, id,
 * minuteExtra and card; equality uses only id.
 */
package com.selvedor.common.Models;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.parceler.Parcel;

@Parcel
@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(of = "id")
public class BookingPlayerModel {

    @SerializedName("person")
    String name;

    @SerializedName("person_id")
    String id;

    String minute;

    @SerializedName("minute_extra")
    String minuteExtra;

    @SerializedName("code")
    String card;
}
