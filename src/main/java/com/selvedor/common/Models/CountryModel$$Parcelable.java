/*
 * Lets a CountryModel travel through an Android Parcel. It writes a presence int, -1 for null or 1
 * otherwise, then englishName, code and name as strings. The Parcel constructor reads the same
 * sequence back into a model made by the no-arg constructor. The fields are package-private and
 * accessed directly.
 */
package com.selvedor.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class CountryModel$$Parcelable implements Parcelable, ParcelWrapper<CountryModel> {

    private CountryModel countryModel;

    public static final CountryModel$$Parcelable.CountryModelCreator CREATOR = new CountryModel$$Parcelable.CountryModelCreator();

    public CountryModel$$Parcelable(Parcel parcel) {
        // A -1 flag gives a null model and stops reading.
        this.countryModel = parcel.readInt() == -1 ? null : readCountryModel(parcel);
    }

    public CountryModel$$Parcelable(CountryModel countryModel) {
        this.countryModel = countryModel;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (countryModel == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeCountryModel(countryModel, parcel, flags);
        }
    }

    /**
     * The order englishName, code, name must match writeCountryModel exactly. All three are
     * strings, so a mismatch would swap values without any error.
     */
    private CountryModel readCountryModel(Parcel parcel) {
        CountryModel model = new CountryModel();
        model.englishName = parcel.readString();
        model.code = parcel.readString();
        model.name = parcel.readString();
        return model;
    }

    private void writeCountryModel(CountryModel model, Parcel parcel, int flags) {
        parcel.writeString(model.englishName);
        parcel.writeString(model.code);
        parcel.writeString(model.name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public CountryModel getParcel() {
        return countryModel;
    }

    public static final class CountryModelCreator implements Parcelable.Creator<CountryModel$$Parcelable> {

        @Override
        public CountryModel$$Parcelable createFromParcel(Parcel parcel) {
            return new CountryModel$$Parcelable(parcel);
        }

        @Override
        public CountryModel$$Parcelable[] newArray(int size) {
            return new CountryModel$$Parcelable[size];
        }
    }
}
