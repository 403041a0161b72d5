/*
 * Holds the two paths of an image. Gson fills thumbnail from thumb_path or small and large from
 * default_path or big, so either JSON shape decodes.
 */
package com.selvedor.common.Models;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

import org.parceler.Parcel;

@Parcel
@Data
public class ImageModel {
    @SerializedName(value = "thumb_path", alternate = "small")
    String thumbnail;
    @SerializedName(value = "default_path", alternate = "big")
    String large;

    public ImageModel() {
    }

    public ImageModel(String thumbnail, String large) {
        this.thumbnail = thumbnail;
        this.large = large;
    }
}
