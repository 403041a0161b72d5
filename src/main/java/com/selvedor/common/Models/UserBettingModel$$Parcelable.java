package com.selvedor.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.ParcelWrapper;

/**
 * Moves a UserBettingModel through an Android Parcel: a -1/1 null marker, then the model's seven
 * fields in a fixed order. The match date is sent with writeSerializable and read back with
 * readSerializable and a cast to Date. The Parcel constructor, invoked by CREATOR, reads the same
 * sequence, so the write and read methods must stay in step.
 */
public class UserBettingModel$$Parcelable implements Parcelable, ParcelWrapper<UserBettingModel> {
    /**
     * May be null; it is then encoded as a lone -1.
     */
    private UserBettingModel userBettingModel;

    public UserBettingModel$$Parcelable(UserBettingModel model) {
        userBettingModel = model;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (userBettingModel == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeUserBettingModel(userBettingModel, parcel, flags);
        }
    }

    private void writeUserBettingModel(UserBettingModel model, Parcel parcel, int flags) {
        // Date is Serializable, so it goes through the generic serializable path rather than a
        // primitive write.
        parcel.writeSerializable(model.matchDate);
        parcel.writeInt(model.scoreB);
        parcel.writeString(model.ObjectId);
        // The int id is the match id and is separate from the string ObjectId written just before
        // it.
        parcel.writeInt(model.id);
        parcel.writeInt(model.scoreA);
        parcel.writeString(model.facebookPostId);
        parcel.writeInt(model.points);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public UserBettingModel getParcel() {
        return userBettingModel;
    }

    public static final ParcelCreator CREATOR = new ParcelCreator();

    public static final class ParcelCreator implements Parcelable.Creator<UserBettingModel$$Parcelable> {
        @Override
        public UserBettingModel$$Parcelable createFromParcel(Parcel parcel) {
            return new UserBettingModel$$Parcelable(parcel);
        }

        @Override
        public UserBettingModel$$Parcelable[] newArray(int size) {
            return new UserBettingModel$$Parcelable[size];
        }
    }

    /**
     * Only -1 means null; otherwise seven values are read in write order.
     */
    public UserBettingModel$$Parcelable(Parcel parcel) {
        userBettingModel = parcel.readInt() == -1
            ? null
            : readUserBettingModel(parcel);
    }

    private UserBettingModel readUserBettingModel(Parcel parcel) {
        UserBettingModel model = new UserBettingModel();
        // The cast is needed because readSerializable returns a plain Serializable.
        model.matchDate = (Date) parcel.readSerializable();
        model.scoreB = parcel.readInt();
        model.ObjectId = parcel.readString();
        model.id = parcel.readInt();
        model.scoreA = parcel.readInt();
        model.facebookPostId = parcel.readString();
        model.points = parcel.readInt();
        return model;
    }
}
