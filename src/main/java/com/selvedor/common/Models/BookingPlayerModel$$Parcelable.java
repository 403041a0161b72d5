/*
 * Moves a BookingPlayerModel through an Android Parcel as an int presence marker followed by five
 * strings, and rebuilds a new model from them on the other side. The write and read helpers must
 * use the same order: name, id, minuteExtra, card, minute. That order differs from the field order
 * in the model class.
 */
package com.selvedor.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class BookingPlayerModel$$Parcelable
        implements Parcelable, ParcelWrapper<com.selvedor.common.Models.BookingPlayerModel> {

    /**
     * Android unmarshals this wrapper through the public static CREATOR field.
     */
    public static final com.selvedor.common.Models.BookingPlayerModel$$Parcelable.Creator CREATOR = new com.selvedor.common.Models.BookingPlayerModel$$Parcelable.Creator();
    private com.selvedor.common.Models.BookingPlayerModel bookingPlayerModel;

    public BookingPlayerModel$$Parcelable(Parcel in) {
        // -1 means a null model was written and no strings follow, so the model stays null.
        this.bookingPlayerModel = in.readInt() == -1?null:readBookingPlayerModel(in);
    }

    public BookingPlayerModel$$Parcelable(com.selvedor.common.Models.BookingPlayerModel model) {
        this.bookingPlayerModel = model;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A null model writes only -1 and no strings.
        if(this.bookingPlayerModel == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeBookingPlayerModel(this.bookingPlayerModel, parcel, flags);
        }
    }

    /**
     * Each string lands in the field written at the same position. Any string may be null and
     * reads back as null.
     */
    private com.selvedor.common.Models.BookingPlayerModel readBookingPlayerModel(Parcel parcel) {
        com.selvedor.common.Models.BookingPlayerModel model = new com.selvedor.common.Models.BookingPlayerModel();
        model.name = parcel.readString();
        model.id = parcel.readString();
        model.minuteExtra = parcel.readString();
        model.card = parcel.readString();
        model.minute = parcel.readString();
        return model;
    }

    /**
     * The order here is the contract with readBookingPlayerModel; reordering one side alone swaps
     * values such as minute and minuteExtra.
     */
    private void writeBookingPlayerModel(com.selvedor.common.Models.BookingPlayerModel model, Parcel parcel, int flags) {
        parcel.writeString(model.name);
        parcel.writeString(model.id);
        parcel.writeString(model.minuteExtra);
        parcel.writeString(model.card);
        parcel.writeString(model.minute);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.selvedor.common.Models.BookingPlayerModel getParcel() {
        // Returns the wrapped or rebuilt model, which is null after a -1 marker.
        return this.bookingPlayerModel;
    }

    public static final class Creator
            implements android.os.Parcelable.Creator<com.selvedor.common.Models.BookingPlayerModel$$Parcelable> {

        @Override
        public com.selvedor.common.Models.BookingPlayerModel$$Parcelable createFromParcel(Parcel parcel) {
            return new com.selvedor.common.Models.BookingPlayerModel$$Parcelable(parcel);
        }

        @Override
        public com.selvedor.common.Models.BookingPlayerModel$$Parcelable[] newArray(int size) {
            return new com.selvedor.common.Models.BookingPlayerModel$$Parcelable[size];
        }
    }

}
