/*
 * Carries a SubstitutionModel across Android Parcel boundaries by writing it field by field and
 * rebuilding it in the same order. The wrapper, and each of the model's two nested SubstituteModel
 * slots, is preceded by an int marker: -1 for null, 1 when data follows. A present slot is
 * followed by its five strings. The Parcel constructor, which CREATOR calls, reads the markers and
 * strings in exactly the write order, so any change on the write side must be mirrored on the read
 * side or later fields shift. getParcel returns the wrapped model.
 */
package com.selvedor.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class SubstitutionModel$$Parcelable implements Parcelable, ParcelWrapper<SubstitutionModel> {
    /**
     * Wrapped model; it may be null, in which case only a single -1 is written.
     */
    private SubstitutionModel substitutionModel;

    public SubstitutionModel$$Parcelable(SubstitutionModel model) {
        substitutionModel = model;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Only -1 is checked when reading, so the 1 written for a present model just has to differ
        // from -1.
        if (substitutionModel == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeSubstitutionModel(substitutionModel, parcel, flags);
        }
    }

    /**
     * The in slot is always written before out, each with its own null marker, because
     * readSubstitutionModel assigns them in that order.
     */
    private void writeSubstitutionModel(SubstitutionModel model, Parcel parcel, int flags) {
        if (model.in == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeSubstituteModel(model.in, parcel, flags);
        }
        if (model.out == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeSubstituteModel(model.out, parcel, flags);
        }
    }

    /**
     * The strings need no null markers of their own, since Parcel.writeString accepts null and
     * readString returns it.
     */
    private void writeSubstituteModel(SubstituteModel model, Parcel parcel, int flags) {
        parcel.writeString(model.teamId);
        parcel.writeString(model.name);
        parcel.writeString(model.id);
        parcel.writeString(model.minuteExtra);
        parcel.writeString(model.minute);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public SubstitutionModel getParcel() {
        return substitutionModel;
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild this wrapper from a Parcel.
     */
    public static final ParcelCreator CREATOR = new ParcelCreator();

    public static final class ParcelCreator implements Parcelable.Creator<SubstitutionModel$$Parcelable> {
        @Override
        public SubstitutionModel$$Parcelable createFromParcel(Parcel parcel) {
            return new SubstitutionModel$$Parcelable(parcel);
        }

        @Override
        public SubstitutionModel$$Parcelable[] newArray(int size) {
            return new SubstitutionModel$$Parcelable[size];
        }
    }

    /**
     * Example: a parcel holding 1, then -1, then 1 and five strings yields a model whose in is
     * null and whose out is read from those five strings.
     */
    public SubstitutionModel$$Parcelable(Parcel parcel) {
        substitutionModel = parcel.readInt() == -1
            ? null
            : readSubstitutionModel(parcel);
    }

    private SubstitutionModel readSubstitutionModel(Parcel parcel) {
        SubstitutionModel model = new SubstitutionModel();
        model.in = parcel.readInt() == -1
            ? null
            : readSubstituteModel(parcel);
        model.out = parcel.readInt() == -1
            ? null
            : readSubstituteModel(parcel);
        return model;
    }

    /**
     * The read order teamId, name, id, minuteExtra, minute must match writeSubstituteModel
     * exactly.
     */
    private SubstituteModel readSubstituteModel(Parcel parcel) {
        SubstituteModel model = new SubstituteModel();
        model.teamId = parcel.readString();
        model.name = parcel.readString();
        model.id = parcel.readString();
        model.minuteExtra = parcel.readString();
        model.minute = parcel.readString();
        return model;
    }
}
