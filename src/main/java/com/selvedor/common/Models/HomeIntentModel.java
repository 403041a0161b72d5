/*
 * Groups a key, value, query, title, competition id and a nullable isTag flag; Lombok supplies the
 * accessors and Parceler can send the model across a Parcel.
 */
package com.selvedor.common.Models;

import lombok.Data;

import org.parceler.Parcel;

@Data
@Parcel
public class HomeIntentModel {
    String key;

    String value;

    String query;

    /**
     * isTag is a Boolean object rather than a primitive, so it may be null, which the Parcel
     * wrapper encodes separately.
     */
    Boolean isTag;

    int competitionId;

    String title;

    public HomeIntentModel() {

    }

    public HomeIntentModel(String key, String value, String query, Boolean isTag, int competitionId, String title) {
        this.key = key;
        this.value = value;
        this.query = query;
        this.isTag = isTag;
        this.competitionId = competitionId;
        this.title = title;
    }
}
