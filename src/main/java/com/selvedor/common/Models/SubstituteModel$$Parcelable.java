/*
 * Writes and reads a SubstituteModel on an Android Parcel: a -1 or 1 presence marker, then five
 * strings in the order teamId, name, id, minuteExtra, minute. CREATOR builds the wrapper from a
 * Parcel, which decodes the model at once, while the other constructor wraps an existing model so
 * it can be written.
 */
package com.selvedor.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class SubstituteModel$$Parcelable
implements Parcelable, ParcelWrapper<SubstituteModel> {
    private SubstituteModel substituteModel$$0;
    public static final SubstituteModelCreator CREATOR = new SubstituteModelCreator();

    public SubstituteModel$$Parcelable(Parcel parcel) {
        this.substituteModel$$0 = parcel.readInt() == -1 ? null : SubstituteModel$$Parcelable.readSubstituteModel(parcel);
    }

    public SubstituteModel$$Parcelable(SubstituteModel substituteModel) {
        this.substituteModel$$0 = substituteModel;
    }

    @Override
    public SubstituteModel getParcel() {
        return this.substituteModel$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (this.substituteModel$$0 == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            SubstituteModel$$Parcelable.writeSubstituteModel(this.substituteModel$$0, parcel, flags);
        }
    }

    /**
     * All five values are strings, so the read side cannot detect an ordering mismatch; any
     * reorder must be made in readSubstituteModel as well. Here teamId and minute are strings,
     * unlike PlayerModel's int teamId.
     */
    private static void writeSubstituteModel(SubstituteModel substituteModel, Parcel parcel, int flags) {
        parcel.writeString(substituteModel.teamId);
        parcel.writeString(substituteModel.name);
        parcel.writeString(substituteModel.id);
        parcel.writeString(substituteModel.minuteExtra);
        parcel.writeString(substituteModel.minute);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private static SubstituteModel readSubstituteModel(Parcel parcel) {
        // Needs the no-arg constructor from @NoArgsConstructor. The fields are then assigned
        // directly, so the setters written out in SubstituteModel are not called.
        SubstituteModel substituteModel = new SubstituteModel();
        substituteModel.teamId = parcel.readString();
        substituteModel.name = parcel.readString();
        substituteModel.id = parcel.readString();
        substituteModel.minuteExtra = parcel.readString();
        substituteModel.minute = parcel.readString();
        return substituteModel;
    }

    public static final class SubstituteModelCreator
    implements Parcelable.Creator<SubstituteModel$$Parcelable> {
        @Override
        public SubstituteModel$$Parcelable createFromParcel(Parcel parcel) {
            return new SubstituteModel$$Parcelable(parcel);
        }

        @Override
        public SubstituteModel$$Parcelable[] newArray(int size) {
            return new SubstituteModel$$Parcelable[size];
        }
    }
}
