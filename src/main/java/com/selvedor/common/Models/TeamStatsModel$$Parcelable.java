/*
 * Sends a TeamStatsModel through an Android Parcel. It writes a -1/1 null marker, then six ints
 * and two strings in a fixed interleaved order. The Parcel constructor, reached through CREATOR,
 * reads them back in that identical sequence. Reading an int where a string was written, or the
 * reverse, corrupts every later field, so the two methods must change together.
 */
package com.selvedor.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class TeamStatsModel$$Parcelable implements Parcelable, ParcelWrapper<TeamStatsModel> {
    /**
     * Null is allowed and becomes a single -1 on the wire.
     */
    private TeamStatsModel teamStatsModel;

    public TeamStatsModel$$Parcelable(TeamStatsModel model) {
        teamStatsModel = model;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (teamStatsModel == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeTeamStatsModel(teamStatsModel, parcel, flags);
        }
    }

    /**
     * The int fields are primitives and are written without null markers. The order totalWon,
     * name, totalDraw, rank, id, totalLost, totalMatches, points is the format that
     * readTeamStatsModel follows.
     */
    private void writeTeamStatsModel(TeamStatsModel model, Parcel parcel, int flags) {
        parcel.writeInt(model.totalWon);
        parcel.writeString(model.name);
        parcel.writeInt(model.totalDraw);
        parcel.writeInt(model.rank);
        parcel.writeString(model.id);
        parcel.writeInt(model.totalLost);
        parcel.writeInt(model.totalMatches);
        parcel.writeInt(model.points);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public TeamStatsModel getParcel() {
        return teamStatsModel;
    }

    public static final ParcelCreator CREATOR = new ParcelCreator();

    public static final class ParcelCreator implements Parcelable.Creator<TeamStatsModel$$Parcelable> {
        @Override
        public TeamStatsModel$$Parcelable createFromParcel(Parcel parcel) {
            return new TeamStatsModel$$Parcelable(parcel);
        }

        @Override
        public TeamStatsModel$$Parcelable[] newArray(int size) {
            return new TeamStatsModel$$Parcelable[size];
        }
    }

    /**
     * Any marker other than -1 leads to readTeamStatsModel consuming exactly eight values.
     */
    public TeamStatsModel$$Parcelable(Parcel parcel) {
        teamStatsModel = parcel.readInt() == -1
            ? null
            : readTeamStatsModel(parcel);
    }

    private TeamStatsModel readTeamStatsModel(Parcel parcel) {
        TeamStatsModel model = new TeamStatsModel();
        model.totalWon = parcel.readInt();
        model.name = parcel.readString();
        model.totalDraw = parcel.readInt();
        model.rank = parcel.readInt();
        model.id = parcel.readString();
        model.totalLost = parcel.readInt();
        model.totalMatches = parcel.readInt();
        model.points = parcel.readInt();
        return model;
    }
}
