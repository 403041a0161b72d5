/*
 * Moves a TeamModel through an Android Parcel by writing a -1/1 null marker and then its seven
 * string fields. It rebuilds the model by reading the same strings in the same order. CREATOR's
 * createFromParcel calls the Parcel constructor, which is the only path back to a model. The
 * writer and the reader share this fixed field sequence as their only contract.
 */
package com.selvedor.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class TeamModel$$Parcelable implements Parcelable, ParcelWrapper<TeamModel> {
    /**
     * May be null; a null model is sent as a lone -1 with no strings after it.
     */
    private TeamModel teamModel;

    public TeamModel$$Parcelable(TeamModel model) {
        teamModel = model;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (teamModel == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeTeamModel(teamModel, parcel, flags);
        }
    }

    /**
     * The field order here is the wire format; readTeamModel must read englishName, mainColor,
     * name, logo, id, thumbnailLogo, secondaryColor in this same sequence.
     */
    private void writeTeamModel(TeamModel model, Parcel parcel, int flags) {
        parcel.writeString(model.englishName);
        parcel.writeString(model.mainColor);
        parcel.writeString(model.name);
        parcel.writeString(model.logo);
        parcel.writeString(model.id);
        parcel.writeString(model.thumbnailLogo);
        parcel.writeString(model.secondaryColor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public TeamModel getParcel() {
        return teamModel;
    }

    public static final ParcelCreator CREATOR = new ParcelCreator();

    public static final class ParcelCreator implements Parcelable.Creator<TeamModel$$Parcelable> {
        @Override
        public TeamModel$$Parcelable createFromParcel(Parcel parcel) {
            return new TeamModel$$Parcelable(parcel);
        }

        @Override
        public TeamModel$$Parcelable[] newArray(int size) {
            return new TeamModel$$Parcelable[size];
        }
    }

    /**
     * A leading -1 gives a null model; any other marker means seven strings follow.
     */
    public TeamModel$$Parcelable(Parcel parcel) {
        teamModel = parcel.readInt() == -1
            ? null
            : readTeamModel(parcel);
    }

    private TeamModel readTeamModel(Parcel parcel) {
        // Uses the no-argument constructor and fills the package-private fields directly.
        TeamModel model = new TeamModel();
        model.englishName = parcel.readString();
        model.mainColor = parcel.readString();
        model.name = parcel.readString();
        model.logo = parcel.readString();
        model.id = parcel.readString();
        model.thumbnailLogo = parcel.readString();
        model.secondaryColor = parcel.readString();
        return model;
    }
}
