/*
 * Wraps a FeedModel so it can travel through an Android Parcel. writeToParcel flattens the model
 * and its optional ImageModel into a fixed sequence of ints, strings and a serialized Date. The
 * Parcel constructor, reached through CREATOR, reads that sequence back in the same order, and
 * getParcel hands the rebuilt model to callers. The read and write helpers must stay aligned field
 * for field, since a Parcel carries no field names.
 */
package com.selvedor.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.ParcelWrapper;

public class FeedModel$$Parcelable
    implements Parcelable, ParcelWrapper<FeedModel>
{

    /**
     * Android finds this static field by name when it recreates the wrapper from a Parcel.
     */
    public static final FeedModelCreator CREATOR = new FeedModelCreator();
    private FeedModel feedModel;

    public FeedModel$$Parcelable(Parcel parcel) {
        // Reads the presence marker first: -1 yields a null model, and any other value means the
        // fields follow.
        feedModel = parcel.readInt() == -1 ? null : readFeedModel(parcel);
    }

    public FeedModel$$Parcelable(FeedModel model) {
        feedModel = model;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // -1 marks a null model, 1 a present one
        if (feedModel == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeFeedModel(feedModel, parcel, flags);
        }
    }

    private FeedModel readFeedModel(Parcel parcel) {
        FeedModel model = new FeedModel();
        // The image is nested, so its own -1/1 marker comes before the two image strings,
        // mirroring writeFeedModel.
        model.image = parcel.readInt() == -1 ? null : readImageModel(parcel);
        model.id = parcel.readString();
        // The cast is needed because readSerializable returns a plain Serializable.
        model.publishedDate = (Date) parcel.readSerializable();
        model.title = parcel.readString();
        model.type = parcel.readString();
        model.url = parcel.readString();
        return model;
    }

    private ImageModel readImageModel(Parcel parcel) {
        ImageModel model = new ImageModel();
        model.thumbnail = parcel.readString();
        model.large = parcel.readString();
        return model;
    }

    /**
     * The write order here must match readFeedModel exactly: image marker and image, then id,
     * date, title, type and url. Reordering one side alone shifts every later read.
     */
    private void writeFeedModel(FeedModel model, Parcel parcel, int flags) {
        if (model.image == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeImageModel(model.image, parcel, flags);
        }
        parcel.writeString(model.id);
        parcel.writeSerializable(model.publishedDate);
        parcel.writeString(model.title);
        parcel.writeString(model.type);
        parcel.writeString(model.url);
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
    public FeedModel getParcel() {
        return feedModel;
    }

    public static final class FeedModelCreator implements Parcelable.Creator<FeedModel$$Parcelable>
    {

        @Override
        public FeedModel$$Parcelable createFromParcel(Parcel parcel) {
            return new FeedModel$$Parcelable(parcel);
        }

        @Override
        public FeedModel$$Parcelable[] newArray(int size) {
            return new FeedModel$$Parcelable[size];
        }
    }
}
