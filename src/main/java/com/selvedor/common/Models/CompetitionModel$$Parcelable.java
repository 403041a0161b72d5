/*
 * Flattens a CompetitionModel, with its area, season and logo, into an Android Parcel and rebuilds
 * it. writeCompetitionModel and readCompetitionModel must walk the fields in the same order: area,
 * name, format, season, logo, id, type, url, order. Nested objects carry an int marker, the enum
 * travels as its constant name, and CREATOR lets Android call the Parcel constructor.
 */
package com.selvedor.common.Models;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class CompetitionModel$$Parcelable
    implements Parcelable, ParcelWrapper<com.selvedor.common.Models.CompetitionModel>
{

    /**
     * The wrapped competition; a null value is sent as a lone -1.
     */
    private com.selvedor.common.Models.CompetitionModel competitionModel;
    /**
     * Android reads this public static CREATOR field to rebuild the wrapper.
     */
    public static final com.selvedor.common.Models.CompetitionModel$$Parcelable.CompetitionModelCreator CREATOR = new com.selvedor.common.Models.CompetitionModel$$Parcelable.CompetitionModelCreator();

    public CompetitionModel$$Parcelable(com.selvedor.common.Models.CompetitionModel model) {
        competitionModel = model;
    }

    public CompetitionModel$$Parcelable(android.os.Parcel parcel) {
        // -1 marks a null value, 1 precedes a present one
        com.selvedor.common.Models.CompetitionModel model;
        if (parcel .readInt() == -1) {
            model = null;
        } else {
            model = readCompetitionModel(parcel);
        }
        competitionModel = model;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        if (competitionModel == null) {
            parcel .writeInt(-1);
        } else {
            parcel .writeInt(1);
            writeCompetitionModel(competitionModel, parcel, flags);
        }
    }

    /**
     * Consumes values in exactly the order writeCompetitionModel produced them; a mismatch shifts
     * every later read.
     */
    private com.selvedor.common.Models.CompetitionModel readCompetitionModel(android.os.Parcel parcel) {
        com.selvedor.common.Models.CompetitionModel competition = new com.selvedor.common.Models.CompetitionModel();
        com.selvedor.common.Models.AreaModel area;
        if (parcel .readInt() == -1) {
            area = null;
        } else {
            area = readAreaModel(parcel);
        }
        competition .area = area;
        competition .name = parcel .readString();
        java.lang.String formatName = parcel .readString();
        com.selvedor.common.Models.CompetitionModel.FORMAT format;
        // format carries no marker. A null string means no format, and any other string goes to
        // valueOf, which throws for a name that is not a FORMAT constant.
        if (formatName == null) {
            format = null;
        } else {
            format = com.selvedor.common.Models.CompetitionModel.FORMAT.valueOf(formatName);
        }
        competition .format = format;
        com.selvedor.common.Models.SeasonModel season;
        if (parcel .readInt() == -1) {
            season = null;
        } else {
            season = readSeasonModel(parcel);
        }
        competition .season = season;
        com.selvedor.common.Models.ImageModel logo;
        if (parcel .readInt() == -1) {
            logo = null;
        } else {
            logo = readImageModel(parcel);
        }
        competition .logo = logo;
        // id and order are primitive ints written without a marker, so each takes exactly one int.
        competition .id = parcel .readInt();
        competition .type = parcel .readString();
        competition .url = parcel .readString();
        competition .order = parcel .readInt();
        return competition;
    }

    /**
     * Reads name and then id, the order writeAreaModel writes them.
     */
    private com.selvedor.common.Models.AreaModel readAreaModel(android.os.Parcel parcel) {
        com.selvedor.common.Models.AreaModel area = new com.selvedor.common.Models.AreaModel();
        area .name = parcel .readString();
        area .id = parcel .readInt();
        return area;
    }

    /**
     * Reads both string fields in the order writeSeasonModel writes them.
     */
    private com.selvedor.common.Models.SeasonModel readSeasonModel(android.os.Parcel parcel) {
        com.selvedor.common.Models.SeasonModel season = new com.selvedor.common.Models.SeasonModel();
        season .name = parcel .readString();
        season .id = parcel .readString();
        return season;
    }

    private com.selvedor.common.Models.ImageModel readImageModel(android.os.Parcel parcel) {
        com.selvedor.common.Models.ImageModel image = new com.selvedor.common.Models.ImageModel();
        image .thumbnail = parcel .readString();
        image .large = parcel .readString();
        return image;
    }

    /**
     * Reads format from the field, not through getFormat, so a null format is written as a null
     * string and comes back null rather than OTHER.
     */
    private void writeCompetitionModel(com.selvedor.common.Models.CompetitionModel competition, android.os.Parcel parcel, int flags) {
        if (competition .area == null) {
            parcel .writeInt(-1);
        } else {
            parcel .writeInt(1);
            writeAreaModel(competition .area, parcel, flags);
        }
        parcel .writeString(competition .name);
        if (competition .format == null) {
            parcel .writeString(null);
        } else {
            // name() yields the Java constant name, such as DOMESTIC_LEAGUE, not the JSON text
            // from @SerializedName; that constant name is what valueOf expects on the read side.
            parcel .writeString(competition .format.name());
        }
        if (competition .season == null) {
            parcel .writeInt(-1);
        } else {
            parcel .writeInt(1);
            writeSeasonModel(competition .season, parcel, flags);
        }
        if (competition .logo == null) {
            parcel .writeInt(-1);
        } else {
            parcel .writeInt(1);
            writeImageModel(competition .logo, parcel, flags);
        }
        parcel .writeInt(competition .id);
        parcel .writeString(competition .type);
        parcel .writeString(competition .url);
        parcel .writeInt(competition .order);
    }

    private void writeAreaModel(com.selvedor.common.Models.AreaModel area, android.os.Parcel parcel, int flags) {
        parcel .writeString(area .name);
        parcel .writeInt(area .id);
    }

    private void writeSeasonModel(com.selvedor.common.Models.SeasonModel season, android.os.Parcel parcel, int flags) {
        parcel .writeString(season .name);
        parcel .writeString(season .id);
    }

    /**
     * Uses the same two-string layout that readImageModel reads.
     */
    private void writeImageModel(com.selvedor.common.Models.ImageModel image, android.os.Parcel parcel, int flags) {
        parcel .writeString(image .thumbnail);
        parcel .writeString(image .large);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.selvedor.common.Models.CompetitionModel getParcel() {
        return competitionModel;
    }

    /**
     * Android calls createFromParcel to rebuild a wrapper and newArray to size arrays of wrappers.
     */
    public static final class CompetitionModelCreator
        implements Parcelable.Creator<com.selvedor.common.Models.CompetitionModel$$Parcelable>
    {


        @Override
        public com.selvedor.common.Models.CompetitionModel$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new com.selvedor.common.Models.CompetitionModel$$Parcelable(parcel);
        }

        @Override
        public com.selvedor.common.Models.CompetitionModel$$Parcelable[] newArray(int size) {
            return new com.selvedor.common.Models.CompetitionModel$$Parcelable[size] ;
        }
    }

}
