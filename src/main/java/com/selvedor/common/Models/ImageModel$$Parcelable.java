/*
 * Moves an ImageModel through an Android Parcel. writeToParcel writes a -1/1 presence marker
 * followed by the thumbnail and large strings, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same order. getParcel returns the rebuilt model.
 */
package com.selvedor.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class ImageModel$$Parcelable
    implements Parcelable, ParcelWrapper<ImageModel>
{

    public static final ImageModelCreator CREATOR = new ImageModelCreator();
    private ImageModel imageModel;

    public ImageModel$$Parcelable(Parcel parcel) {
        // Any marker other than -1 is taken to mean that the two strings follow.
        imageModel = parcel.readInt() == -1 ? null : readImageModel(parcel);
    }

    public ImageModel$$Parcelable(ImageModel model) {
        imageModel = model;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // -1 marks a null model, 1 a present one
        if (imageModel == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeImageModel(imageModel, parcel, flags);
        }
    }

    private ImageModel readImageModel(Parcel parcel) {
        ImageModel model = new ImageModel();
        // thumbnail is read before large to match writeImageModel. A Parcel has no field names, so
        // swapping the order on one side only would exchange the two paths.
        model.thumbnail = parcel.readString();
        model.large = parcel.readString();
        return model;
    }

    private void writeImageModel(ImageModel model, Parcel parcel, int flags) {
        parcel.writeString(model.thumbnail);
        parcel.writeString(model.large);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ImageModel getParcel() {
        return imageModel;
    }

    public static final class ImageModelCreator implements Parcelable.Creator<ImageModel$$Parcelable>
    {

        @Override
        public ImageModel$$Parcelable createFromParcel(Parcel parcel) {
            return new ImageModel$$Parcelable(parcel);
        }

        @Override
        public ImageModel$$Parcelable[] newArray(int size) {
            return new ImageModel$$Parcelable[size];
        }
    }
}
