/*
 * Tag data for an article, filled by Gson with object_id into id and content_type into type, and
 * parcelable through @Parcel.
 */
package com.selvedor.common.Models;

import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.parceler.Parcel;

@Parcel
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ArticleTagModel {

    @SerializedName("object_id")
    String id;

    String name;

    @SerializedName("content_type")
    String type;

}
