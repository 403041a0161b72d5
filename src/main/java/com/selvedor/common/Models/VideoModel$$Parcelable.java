/*
 * Wraps a VideoModel so it can travel in an Android Parcel. writeToParcel flattens the model field
 * by field, and the Parcel constructor, reached through CREATOR, rebuilds it by reading the same
 * fields in the same order. A leading int marks presence, -1 for a null model or image and 1
 * otherwise, so the reader knows whether nested fields follow. getParcel hands back the wrapped
 * model.
 */
package com.selvedor.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.ParcelWrapper;

public class VideoModel$$Parcelable
    implements Parcelable, ParcelWrapper<VideoModel>
{

    public static final VideoModelCreator CREATOR = new VideoModelCreator();

    private VideoModel videoModel;

    public VideoModel$$Parcelable(Parcel parcel)
    {
        // Reads the presence marker written by writeToParcel; -1 yields a null model without
        // consuming any further fields.
        videoModel = parcel.readInt() == -1 ? null : readVideoModel(parcel);
    }

    public VideoModel$$Parcelable(VideoModel model)
    {
        videoModel = model;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        if(videoModel == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeVideoModel(videoModel, parcel, flags);
        }
    }

    /**
     * Read order must match writeVideoModel exactly, since a Parcel carries no field names;
     * swapping two reads would put, for example, the description into id.
     */
    private VideoModel readVideoModel(Parcel parcel)
    {
        VideoModel model = new VideoModel();
        model.embedUrl = parcel.readString();
        model.image = parcel.readInt() == -1 ? null : readImageModel(parcel);
        model.relatedVideosUrl = parcel.readString();
        model.description = parcel.readString();
        model.id = parcel.readString();
        model.embed = parcel.readString();
        model.title = parcel.readString();
        // The date goes through Java serialization, so a null date comes back as null.
        model.publicationDate = (Date)parcel.readSerializable();
        model.url = parcel.readString();
        return model;
    }

    private ImageModel readImageModel(Parcel parcel)
    {
        ImageModel imagemodel = new ImageModel();
        imagemodel.thumbnail = parcel.readString();
        imagemodel.large = parcel.readString();
        return imagemodel;
    }

    private void writeVideoModel(VideoModel videomodel, Parcel parcel, int flags)
    {
        parcel.writeString(videomodel.embedUrl);
        if(videomodel.image == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeImageModel(videomodel.image, parcel, flags);
        }
        parcel.writeString(videomodel.relatedVideosUrl);
        parcel.writeString(videomodel.description);
        parcel.writeString(videomodel.id);
        parcel.writeString(videomodel.embed);
        parcel.writeString(videomodel.title);
        parcel.writeSerializable(videomodel.publicationDate);
        parcel.writeString(videomodel.url);
    }

    private void writeImageModel(ImageModel imagemodel, Parcel parcel, int flags)
    {
        parcel.writeString(imagemodel.thumbnail);
        parcel.writeString(imagemodel.large);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public VideoModel getParcel()
    {
        return videoModel;
    }

    /**
     * Android looks up this static CREATOR to rebuild the wrapper from a Parcel and to allocate
     * arrays of it.
     */
    public static final class VideoModelCreator implements Parcelable.Creator<VideoModel$$Parcelable>
    {
        @Override
        public VideoModel$$Parcelable createFromParcel(Parcel parcel)
        {
            return new VideoModel$$Parcelable(parcel);
        }

        @Override
        public VideoModel$$Parcelable[] newArray(int i)
        {
            return new VideoModel$$Parcelable[i];
        }
    }

}
