/*
 * Converts a RoundModel to and from an Android Parcel. It writes a -1 marker for a null model, or
 * 1 followed by currentRound, name, id and type, and the Parcel constructor reached through
 * CREATOR reads them back in that order.
 */
package com.selvedor.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class RoundModel$$Parcelable
implements Parcelable, ParcelWrapper<RoundModel> {
    private RoundModel roundModel$$0;
    public static final RoundModelCreator CREATOR = new RoundModelCreator();

    public RoundModel$$Parcelable(Parcel parcel) {
        this.roundModel$$0 = parcel.readInt() == -1 ? null : RoundModel$$Parcelable.readRoundModel(parcel);
    }

    public RoundModel$$Parcelable(RoundModel roundModel) {
        this.roundModel$$0 = roundModel;
    }

    @Override
    public RoundModel getParcel() {
        return this.roundModel$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (this.roundModel$$0 == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            RoundModel$$Parcelable.writeRoundModel(this.roundModel$$0, parcel, flags);
        }
    }

    private static void writeRoundModel(RoundModel roundModel, Parcel parcel, int flags) {
        // A boolean travels as an int, 1 for true and 0 for false, and the reader treats only 1 as
        // true.
        parcel.writeInt(roundModel.currentRound ? 1 : 0);
        parcel.writeString(roundModel.name);
        // id is a nullable Integer, so it gets its own presence marker. A null id is written as
        // the single int -1, and an id of 7 as the two ints 1 and 7.
        if (roundModel.id == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(roundModel.id.intValue());
        }
        parcel.writeString(roundModel.type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private static RoundModel readRoundModel(Parcel parcel) {
        RoundModel roundModel = new RoundModel();
        roundModel.currentRound = parcel.readInt() == 1;
        roundModel.name = parcel.readString();
        // Reads the id marker, then reads the value only if the marker is not negative, because
        // the second readInt runs only on that branch. A null id therefore consumes one int and a
        // present id two, which keeps the read of type aligned.
        roundModel.id = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
        roundModel.type = parcel.readString();
        return roundModel;
    }

    public static final class RoundModelCreator
    implements Parcelable.Creator<RoundModel$$Parcelable> {
        @Override
        public RoundModel$$Parcelable createFromParcel(Parcel parcel) {
            return new RoundModel$$Parcelable(parcel);
        }

        @Override
        public RoundModel$$Parcelable[] newArray(int size) {
            return new RoundModel$$Parcelable[size];
        }
    }
}
