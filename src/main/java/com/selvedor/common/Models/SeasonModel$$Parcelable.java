/*
 * Carries a SeasonModel through an Android Parcel as a presence marker followed by the name and id
 * strings. The Parcel constructor, reached through CREATOR, reverses this, and getParcel returns
 * the wrapped model.
 */
package com.selvedor.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class SeasonModel$$Parcelable
implements Parcelable, ParcelWrapper<SeasonModel> {
    private SeasonModel seasonModel$$0;
    public static final SeasonModelCreator CREATOR = new SeasonModelCreator();

    public SeasonModel$$Parcelable(Parcel parcel) {
        // A marker of -1 yields a null model without reading further, and 1 means the two strings
        // follow.
        this.seasonModel$$0 = parcel.readInt() == -1 ? null : SeasonModel$$Parcelable.readSeasonModel(parcel);
    }

    public SeasonModel$$Parcelable(SeasonModel seasonModel) {
        this.seasonModel$$0 = seasonModel;
    }

    @Override
    public SeasonModel getParcel() {
        return this.seasonModel$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (this.seasonModel$$0 == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            SeasonModel$$Parcelable.writeSeasonModel(this.seasonModel$$0, parcel, flags);
        }
    }

    private static void writeSeasonModel(SeasonModel seasonModel, Parcel parcel, int flags) {
        // Name is written before id, and readSeasonModel must read them in the same order. Both
        // are strings, so a swap would not fail; it would just exchange the two values.
        parcel.writeString(seasonModel.name);
        parcel.writeString(seasonModel.id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private static SeasonModel readSeasonModel(Parcel parcel) {
        // Uses SeasonModel's implicit no-arg constructor, which exists because that class declares
        // no constructors.
        SeasonModel seasonModel = new SeasonModel();
        seasonModel.name = parcel.readString();
        seasonModel.id = parcel.readString();
        return seasonModel;
    }

    public static final class SeasonModelCreator
    implements Parcelable.Creator<SeasonModel$$Parcelable> {
        @Override
        public SeasonModel$$Parcelable createFromParcel(Parcel parcel) {
            return new SeasonModel$$Parcelable(parcel);
        }

        @Override
        public SeasonModel$$Parcelable[] newArray(int size) {
            return new SeasonModel$$Parcelable[size];
        }
    }
}
