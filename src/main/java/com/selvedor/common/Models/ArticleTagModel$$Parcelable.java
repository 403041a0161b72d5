/*
 * Wraps an ArticleTagModel so it can travel through an Android Parcel as an int presence marker
 * followed by three strings, and rebuilds a new model from that same sequence. Writing and reading
 * must agree on the order name, id, type, because parcel values carry no field names.
 */
package com.selvedor.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class ArticleTagModel$$Parcelable
        implements Parcelable, ParcelWrapper<com.selvedor.common.Models.ArticleTagModel> {

    /**
     * Android unmarshals a Parcelable through a public static field named CREATOR, so without it
     * this wrapper could not be rebuilt from a parcel.
     */
    public static final com.selvedor.common.Models.ArticleTagModel$$Parcelable.Creator CREATOR = new com.selvedor.common.Models.ArticleTagModel$$Parcelable.Creator();
    private com.selvedor.common.Models.ArticleTagModel articleTagModel;

    public ArticleTagModel$$Parcelable(Parcel in) {
        // A marker of -1 means a null model was written and no strings follow; any other value
        // means the three strings follow.
        this.articleTagModel = in.readInt() == -1?null:readArticleTagModel(in);
    }

    public ArticleTagModel$$Parcelable(com.selvedor.common.Models.ArticleTagModel model) {
        this.articleTagModel = model;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A null model costs a single int -1, which tells the reader to skip the field reads.
        if(this.articleTagModel == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeArticleTagModel(this.articleTagModel, parcel, flags);
        }
    }

    /**
     * Reads in the exact order writeArticleTagModel wrote; swapping two lines would quietly put
     * the id into name.
     */
    private com.selvedor.common.Models.ArticleTagModel readArticleTagModel(Parcel parcel) {
        com.selvedor.common.Models.ArticleTagModel model = new com.selvedor.common.Models.ArticleTagModel();
        model.name = parcel.readString();
        model.id = parcel.readString();
        model.type = parcel.readString();
        return model;
    }

    private void writeArticleTagModel(com.selvedor.common.Models.ArticleTagModel model, Parcel parcel, int flags) {
        parcel.writeString(model.name);
        parcel.writeString(model.id);
        parcel.writeString(model.type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.selvedor.common.Models.ArticleTagModel getParcel() {
        return this.articleTagModel;
    }

    public static final class Creator
            implements android.os.Parcelable.Creator<com.selvedor.common.Models.ArticleTagModel$$Parcelable> {

        @Override
        public com.selvedor.common.Models.ArticleTagModel$$Parcelable createFromParcel(Parcel parcel) {
            return new com.selvedor.common.Models.ArticleTagModel$$Parcelable(parcel);
        }

        @Override
        public com.selvedor.common.Models.ArticleTagModel$$Parcelable[] newArray(int size) {
            return new com.selvedor.common.Models.ArticleTagModel$$Parcelable[size];
        }
    }

}
