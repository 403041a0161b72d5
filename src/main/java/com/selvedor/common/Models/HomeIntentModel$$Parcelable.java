/*
 * Carries a HomeIntentModel through an Android Parcel. writeToParcel writes a presence marker and
 * then the fields, and the Parcel constructor, reached through CREATOR, reads them back by
 * position in the same order. The nullable Boolean isTag gets its own marker so that null, true
 * and false all survive the trip.
 */
package com.selvedor.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class HomeIntentModel$$Parcelable
    implements Parcelable, ParcelWrapper<HomeIntentModel>
{

    public static final HomeIntentModelCreator CREATOR = new HomeIntentModelCreator();
    private HomeIntentModel homeIntentModel;

    public HomeIntentModel$$Parcelable(Parcel parcel) {
        homeIntentModel = parcel.readInt() == -1 ? null : readHomeIntentModel(parcel);
    }

    public HomeIntentModel$$Parcelable(HomeIntentModel model) {
        homeIntentModel = model;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // -1 marks a null model, 1 a present one
        if (homeIntentModel == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeHomeIntentModel(homeIntentModel, parcel, flags);
        }
    }

    private HomeIntentModel readHomeIntentModel(Parcel parcel) {
        HomeIntentModel model = new HomeIntentModel();
        model.competitionId = parcel.readInt();
        model.query = parcel.readString();
        model.title = parcel.readString();
        model.value = parcel.readString();
        // Two ints encode the Boolean. A negative first int means null, and the second int is then
        // never read; otherwise the second int is 1 for true. For example, a written true gives 1
        // then 1, which reads back as Boolean.TRUE.
        model.isTag = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
        model.key = parcel.readString();
        return model;
    }

    private void writeHomeIntentModel(HomeIntentModel model, Parcel parcel, int flags) {
        // competitionId is a primitive int, so it needs no null marker, and it is 0 in a model
        // built with the no-argument constructor.
        parcel.writeInt(model.competitionId);
        parcel.writeString(model.query);
        parcel.writeString(model.title);
        parcel.writeString(model.value);
        if (model.isTag == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(model.isTag ? 1 : 0);
        }
        parcel.writeString(model.key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public HomeIntentModel getParcel() {
        return homeIntentModel;
    }

    public static final class HomeIntentModelCreator implements Parcelable.Creator<HomeIntentModel$$Parcelable>
    {

        @Override
        public HomeIntentModel$$Parcelable createFromParcel(Parcel parcel) {
            return new HomeIntentModel$$Parcelable(parcel);
        }

        @Override
        public HomeIntentModel$$Parcelable[] newArray(int size) {
            return new HomeIntentModel$$Parcelable[size];
        }
    }
}
