/*
 * Lets a GoalModel pass through an Android Parcel. writeToParcel emits a -1/1 presence marker and
 * then five strings, and the Parcel constructor, reached through CREATOR, reads them back in the
 * same order. getParcel returns the rebuilt model.
 */
package com.selvedor.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class GoalModel$$Parcelable
    implements Parcelable, ParcelWrapper<GoalModel>
{

    public static final GoalModelCreator CREATOR = new GoalModelCreator();
    private GoalModel goalModel;

    public GoalModel$$Parcelable(Parcel parcel) {
        // A -1 marker means a null model was written, so no field strings follow it.
        goalModel = parcel.readInt() == -1 ? null : readGoalModel(parcel);
    }

    public GoalModel$$Parcelable(GoalModel model) {
        goalModel = model;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // -1 marks a null model, 1 a present one
        if (goalModel == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeGoalModel(goalModel, parcel, flags);
        }
    }

    private GoalModel readGoalModel(Parcel parcel) {
        GoalModel model = new GoalModel();
        // Strings are read in the order teamId, scorerName, scorerId, minuteExtra, minute, which
        // must match writeGoalModel. A Parcel stores values by position, so swapping two lines on
        // one side would silently put, for example, the scorer id into the scorer name.
        model.teamId = parcel.readString();
        model.scorerName = parcel.readString();
        model.scorerId = parcel.readString();
        model.minuteExtra = parcel.readString();
        model.minute = parcel.readString();
        return model;
    }

    private void writeGoalModel(GoalModel model, Parcel parcel, int flags) {
        parcel.writeString(model.teamId);
        parcel.writeString(model.scorerName);
        parcel.writeString(model.scorerId);
        parcel.writeString(model.minuteExtra);
        parcel.writeString(model.minute);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public GoalModel getParcel() {
        return goalModel;
    }

    public static final class GoalModelCreator implements Parcelable.Creator<GoalModel$$Parcelable>
    {

        @Override
        public GoalModel$$Parcelable createFromParcel(Parcel parcel) {
            return new GoalModel$$Parcelable(parcel);
        }

        @Override
        public GoalModel$$Parcelable[] newArray(int size) {
            return new GoalModel$$Parcelable[size];
        }
    }
}
