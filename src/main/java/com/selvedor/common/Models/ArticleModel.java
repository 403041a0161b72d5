/*
 * Holds one news article as Gson reads it from JSON, with SerializedName mapping the service's
 * snake_case keys and unannotated fields using their own names. Lombok supplies the constructors,
 * setters, toString and per-field getters, and equality and hashing use id alone. The Parceler
 * annotation lets ArticleModel$$Parcelable read and write the package-private fields directly.
 */
package com.selvedor.common.Models;

import com.selvedor.common.interfaces.IMixedType;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.parceler.Parcel;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@AllArgsConstructor
@NoArgsConstructor
@Setter
@ToString
@EqualsAndHashCode(of = "id")
@Parcel
public class ArticleModel implements IMixedType {
    @Getter
    String id;
    @SerializedName("text_content")
    @Getter
    String content;
    @SerializedName("html_content")
    @Getter
    String htmlContent;
    @Getter
    String title;
    @SerializedName("pub_date")
    @Getter
    Date publishedDate;
    @Getter
    String slug;
    @SerializedName("absolute_url")
    @Getter
    String url;
    @SerializedName("custom_author")
    @Getter
    String author;
    @Getter
    ImageModel image;
    @SerializedName("country")
    @Getter
    CountryModel country;
    @SerializedName("content_type")
    @Getter
    String type;
    @SerializedName("related_newsfeed")
    @Getter
    String relatedArticlesUrl;
    @SerializedName("html_url")
    @Getter
    String htmlUrl;
    @SerializedName("tags")
    @Getter
    ArticleTagModel[] tags;

    /**
     * Copies every field from another article; image, country and the tags array end up as shared
     * references, not copies.
     */
    public void from(ArticleModel article) {
        this.id = article.id;
        this.content = article.content;
        this.htmlContent = article.htmlContent;
        this.title = article.title;
        this.publishedDate = article.publishedDate;
        this.slug = article.slug;
        this.url = article.url;
        this.image = article.image;
        this.country = article.country;
        this.type = article.type;
        this.relatedArticlesUrl = article.relatedArticlesUrl;
        this.htmlUrl = article.htmlUrl;
        this.tags = article.tags;
        this.author = article.author;
    }

    /**
     * True only when an image exists and has a thumbnail or a large value; e.g. an image with both
     * null returns false.
     */
    public boolean hasImage() {
        return image != null && (image.getThumbnail() != null || image.getLarge() != null);
    }
}
