/*
 * Carries a BettingMatchModel through an Android Parcel together with its nested UserBettingModel,
 * its competition (with area, season and logo) and both teams. Each nested object is preceded by
 * an int marker, -1 for null and 1 otherwise. The read helpers mirror the write helpers step for
 * step, so the two sides must always change together. The match status and the competition format
 * travel as enum constant names, and getParcel returns the rebuilt model.
 */
package com.selvedor.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.ParcelWrapper;

public class BettingMatchModel$$Parcelable
        implements Parcelable, ParcelWrapper<com.selvedor.common.Models.BettingMatchModel> {

    /**
     * Android unmarshals this wrapper through the public static CREATOR field.
     */
    public static final com.selvedor.common.Models.BettingMatchModel$$Parcelable.Creator CREATOR = new com.selvedor.common.Models.BettingMatchModel$$Parcelable.Creator();
    private com.selvedor.common.Models.BettingMatchModel bettingMatchModel;

    public BettingMatchModel$$Parcelable(Parcel in) {
        // The outer marker decides whether readBettingMatchModel runs at all; for a null model
        // only -1 was written.
        this.bettingMatchModel = in.readInt() == -1?null:readBettingMatchModel(in);
    }

    public BettingMatchModel$$Parcelable(com.selvedor.common.Models.BettingMatchModel model) {
        this.bettingMatchModel = model;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if(this.bettingMatchModel == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeBettingMatchModel(this.bettingMatchModel, parcel, flags);
        }
    }

    /**
     * Reads in the order writeBettingMatchModel wrote: shareable, user bet, competition, scoreA,
     * uri, statusRaw, date, winner, scoreB, both teams, id, objectId, then status. This is not the
     * order the fields are declared in the model, and any mismatch shifts every later read.
     */
    private com.selvedor.common.Models.BettingMatchModel readBettingMatchModel(Parcel parcel) {
        com.selvedor.common.Models.BettingMatchModel model = new com.selvedor.common.Models.BettingMatchModel();
        // Booleans travel as ints: true is written as 1 and false as 0, and only 1 reads back as
        // true.
        model.shareable = parcel.readInt() == 1;
        // Each nested object checks its own marker. For a match with no bet, -1 is read here, and
        // the next int read is the competition marker.
        model.userBetting = parcel.readInt() == -1?null:readUserBettingModel(parcel);
        model.competition = parcel.readInt() == -1?null:readCompetitionModel(parcel);
        model.scoreA = parcel.readString();
        model.uri = parcel.readString();
        model.statusRaw = parcel.readString();
        // The date comes back as a serialized object and is cast to Date.
        model.datetime = (Date)parcel.readSerializable();
        model.winner = parcel.readString();
        model.scoreB = parcel.readString();
        // teamA and teamB share readTeamModel but each has its own marker, so one team can be null
        // while the other is present.
        model.teamA = parcel.readInt() == -1?null:readTeamModel(parcel);
        model.teamB = parcel.readInt() == -1?null:readTeamModel(parcel);
        model.id = parcel.readInt();
        model.objectId = parcel.readString();
        // status is restored from its own name string rather than through setStatusRaw, so status
        // and statusRaw both come back exactly as written. A null name yields null, and a name
        // with no matching constant makes Enum.valueOf throw IllegalArgumentException.
        String enumName = parcel.readString();
        model.status = enumName == null?null:Enum.valueOf(MatchModel.MatchStatus.class, enumName);
        return model;
    }

    /**
     * Reads the seven fields in writeUserBettingModel's order. The int fields carry no null
     * marker, so they always come back as numbers.
     */
    private UserBettingModel readUserBettingModel(Parcel parcel) {
        UserBettingModel model = new UserBettingModel();
        model.matchDate = (Date) parcel.readSerializable();
        model.scoreB = parcel.readInt();
        model.ObjectId = parcel.readString();
        model.id = parcel.readInt();
        model.scoreA = parcel.readInt();
        model.facebookPostId = parcel.readString();
        model.points = parcel.readInt();
        return model;

    }

    /**
     * The three optional children (area, season and logo) each carry their own marker. The format
     * enum is sent by name, like the match status.
     */
    private CompetitionModel readCompetitionModel(Parcel parcel) {
        com.selvedor.common.Models.CompetitionModel model = new com.selvedor.common.Models.CompetitionModel();
        model.area = parcel.readInt() == -1?null:readAreaModel(parcel);
        model.name = parcel.readString();
        String enumName = parcel.readString();
        model.format = enumName == null?null:Enum.valueOf(CompetitionModel.FORMAT.class, enumName);
        model.season = parcel.readInt() == -1?null:readSeasonModel(parcel);
        model.logo = parcel.readInt() == -1?null:readImageModel(parcel);
        model.id = parcel.readInt();
        model.type = parcel.readString();
        model.url = parcel.readString();
        model.order = parcel.readInt();
        return model;
    }

    private AreaModel readAreaModel(Parcel parcel) {
        com.selvedor.common.Models.AreaModel model = new com.selvedor.common.Models.AreaModel();
        model.name = parcel.readString();
        model.id = parcel.readInt();
        return model;
    }

    private SeasonModel readSeasonModel(Parcel parcel) {
        com.selvedor.common.Models.SeasonModel model = new com.selvedor.common.Models.SeasonModel();
        model.name = parcel.readString();
        model.id = parcel.readString();
        return model;
    }

    private ImageModel readImageModel(Parcel parcel) {
        com.selvedor.common.Models.ImageModel model = new com.selvedor.common.Models.ImageModel();
        model.thumbnail = parcel.readString();
        model.large = parcel.readString();
        return model;

    }

    /**
     * Reads seven strings in writeTeamModel's order; Parcel string writes keep nulls, so a missing
     * colour or logo reads back as null.
     */
    private TeamModel readTeamModel(Parcel parcel) {
        com.selvedor.common.Models.TeamModel model = new com.selvedor.common.Models.TeamModel();
        model.englishName = parcel.readString();
        model.mainColor = parcel.readString();
        model.name = parcel.readString();
        model.logo = parcel.readString();
        model.id = parcel.readString();
        model.thumbnailLogo = parcel.readString();
        model.secondaryColor = parcel.readString();
        return model;
    }

    /**
     * Writes in the same sequence readBettingMatchModel reads, so a new field must be added at the
     * matching spot in both methods.
     */
    private void writeBettingMatchModel(com.selvedor.common.Models.BettingMatchModel model, Parcel parcel, int flags) {
        parcel.writeInt(model.shareable ? 1 : 0);
        // -1 alone stands for a null bet; otherwise 1 is followed by the bet's own fields.
        if (model.userBetting == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            writeUserBettingModel(model.userBetting, parcel, flags);
        }
        if (model.competition == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            writeCompetitionModel(model.competition, parcel, flags);
        }
        parcel.writeString(model.scoreA);
        parcel.writeString(model.uri);
        parcel.writeString(model.statusRaw);
        parcel.writeSerializable(model.datetime);
        parcel.writeString(model.winner);
        parcel.writeString(model.scoreB);
        if (model.teamA == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            writeTeamModel(model.teamA, parcel, flags);
        }
        if (model.teamB == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            writeTeamModel(model.teamB, parcel, flags);
        }
        parcel.writeInt(model.id);
        parcel.writeString(model.objectId);
        MatchModel.MatchStatus matchModelMatchStatus = model.status;
        // Sends the constant's name, or a null string when status is unset.
        parcel.writeString(matchModelMatchStatus == null ? null : matchModelMatchStatus.name());
    }

    private void writeUserBettingModel(UserBettingModel model, Parcel parcel, int flags) {
        parcel.writeSerializable(model.matchDate);
        parcel.writeInt(model.scoreB);
        parcel.writeString(model.ObjectId);
        parcel.writeInt(model.id);
        parcel.writeInt(model.scoreA);
        parcel.writeString(model.facebookPostId);
        parcel.writeInt(model.points);
    }

    /**
     * Mirrors readCompetitionModel: area marker, name, format name, season marker, logo marker,
     * then id, type, url and order.
     */
    private void writeCompetitionModel(CompetitionModel model, Parcel parcel, int flags) {
        if (model.area == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            writeAreaModel(model.area, parcel, flags);
        }
        parcel.writeString(model.name);
        CompetitionModel.FORMAT competitionModelFORMAT = model.format;
        parcel.writeString(competitionModelFORMAT == null ? null : competitionModelFORMAT.name());
        if (model.season == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            writeSeasonModel(model.season, parcel, flags);
        }
        if (model.logo == null) parcel.writeInt(-1);
        else {
            parcel.writeInt(1);
            writeImageModel(model.logo, parcel, flags);
        }
        parcel.writeInt(model.id);
        parcel.writeString(model.type);
        parcel.writeString(model.url);
        parcel.writeInt(model.order);
    }

    private void writeAreaModel(com.selvedor.common.Models.AreaModel model, Parcel parcel, int flags) {
        parcel.writeString(model.name);
        parcel.writeInt(model.id);
    }

    private void writeSeasonModel(com.selvedor.common.Models.SeasonModel model, Parcel parcel, int flags) {
        parcel.writeString(model.name);
        parcel.writeString(model.id);
    }

    private void writeImageModel(com.selvedor.common.Models.ImageModel model, Parcel parcel, int flags) {
        parcel.writeString(model.thumbnail);
        parcel.writeString(model.large);
    }

    private void writeTeamModel(com.selvedor.common.Models.TeamModel model, Parcel parcel, int flags) {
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
        // 0 tells Android the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public com.selvedor.common.Models.BettingMatchModel getParcel() {
        // Null when the parcel carried the -1 marker.
        return this.bettingMatchModel;
    }

    /**
     * Android calls createFromParcel to rebuild a wrapper and newArray to build typed arrays of
     * wrappers.
     */
    public static final class Creator
            implements android.os.Parcelable.Creator<com.selvedor.common.Models.BettingMatchModel$$Parcelable> {

        @Override
        public com.selvedor.common.Models.BettingMatchModel$$Parcelable createFromParcel(Parcel parcel) {
            return new com.selvedor.common.Models.BettingMatchModel$$Parcelable(parcel);
        }

        @Override
        public com.selvedor.common.Models.BettingMatchModel$$Parcelable[] newArray(int size) {
            return new com.selvedor.common.Models.BettingMatchModel$$Parcelable[size];
        }
    }

}
