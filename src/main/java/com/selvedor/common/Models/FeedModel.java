/*
 * Holds one feed entry as Gson decodes it, with SerializedName mapping JSON keys such as pub_date
 * onto fields, and Parceler can carry it across a Parcel. Lombok supplies the accessors, and
 * equals and hashCode compare only id, so two entries with the same id but different titles are
 * equal.
 */
package com.selvedor.common.Models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.parceler.Parcel;

@Parcel
@Data
@EqualsAndHashCode(of = "id")
public class FeedModel {
    String id;
    @SerializedName("pub_date")
    Date publishedDate;
    String title;
    ImageModel image;
    @SerializedName("absolute_url")
    String url;
    @SerializedName("content_type")
    String type;

    public FeedModel() {
    }

    public FeedModel(String id, Date publishedDate, String title, ImageModel image, String url, String type) {
        this.id = id;
        this.publishedDate = publishedDate;
        this.title = title;
        this.image = image;
        this.url = url;
        this.type = type;
    }
}
