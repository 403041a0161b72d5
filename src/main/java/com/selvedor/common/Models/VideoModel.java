/*
 * Video entry deserialized from JSON and passed between Android components through Parceler;
 * equals and hashCode use id alone, so two entries with the same id compare equal even when other
 * fields differ.
 */
package com.selvedor.common.Models;

import com.selvedor.common.interfaces.IMixedType;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.parceler.Parcel;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Parcel
@Data
@EqualsAndHashCode(of = "id")
public class VideoModel implements IMixedType{
    String id;
    String title;
    String description;
    /**
     * JSON key url fills embedUrl, while absolute_url fills url; the Java names differ from the
     * JSON keys.
     */
    @SerializedName("url")
    String embedUrl;
    @SerializedName("absolute_url")
    String url;
    @SerializedName("related_newsfeed")
    String relatedVideosUrl;
    ImageModel image;
    Date publicationDate;
    String embed;

    public VideoModel() {
    }

    public VideoModel(String id, String title, String description, String embedUrl, String url, String relatedVideosUrl, ImageModel image, Date publicationDate,String embed) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.embedUrl = embedUrl;
        this.url = url;
        this.relatedVideosUrl = relatedVideosUrl;
        this.image = image;
        this.publicationDate = publicationDate;
        this.embed = embed;
    }

    /**
     * False when image is null or has neither a thumbnail nor a large URL; one non-null URL is
     * enough.
     */
    public boolean hasImage() {
        return !(image == null || (image.getThumbnail() == null && image.getLarge() == null));
    }
}
