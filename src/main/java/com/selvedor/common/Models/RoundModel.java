/*
 * Describes one round, decoded by Gson from keys such as round_id and current_round, with Lombok
 * accessors and constructors and equality on id alone.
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
@Setter
@AllArgsConstructor
@NoArgsConstructor
@ToString
@EqualsAndHashCode(of = "id", doNotUseGetters = true)
public class RoundModel implements Comparable<RoundModel> {
    @SerializedName("round_id")
    Integer id;
    String type;
    String name;
    @SerializedName("current_round")
    boolean currentRound;

    /**
     * Sorts by id in descending order with null ids last. For ids 5, 3 and null the order is 5, 3,
     * null: b.compareTo(a) reverses the natural order, and a null a returns 1.
     */
    @Override
    public int compareTo(RoundModel o) {
        Integer a = getId(), b = o.getId();
        if (a == null || b == null) return a == null ? (b == null ? 0 : 1) : -1;
        return b.compareTo(a);
    }
}
