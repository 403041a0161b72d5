/*
 * Lets a ConfigurationModel travel through an Android Parcel. After the presence int, the fields
 * go in a fixed order: appVersion, the custom menu list through CompetitionListParcelConverter,
 * currentSeason, then the three Booleans externalBrowser, enableRelatedNews and enableHotNews. The
 * fields are package-private and in the same package, so they are read and assigned directly.
 * readConfigurationModel must consume exactly what writeConfigurationModel produced, in the same
 * order, or every later value shifts.
 */
package com.selvedor.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.selvedor.common.Models.parclers.CompetitionListParcelConverter;

import org.parceler.ParcelWrapper;

public class ConfigurationModel$$Parcelable implements Parcelable, ParcelWrapper<ConfigurationModel> {

    private ConfigurationModel configurationModel;

    public static final ConfigurationModelCreator CREATOR = new ConfigurationModelCreator();

    public ConfigurationModel$$Parcelable(Parcel parcel) {
        // A -1 flag yields a null model and no further reads.
        this.configurationModel = parcel.readInt() == -1 ? null : readConfigurationModel(parcel);
    }

    public ConfigurationModel$$Parcelable(ConfigurationModel configurationModel) {
        this.configurationModel = configurationModel;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (configurationModel == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeConfigurationModel(configurationModel, parcel, flags);
        }
    }

    /**
     * The no-arg constructor sets default values for the Booleans, but every field is overwritten
     * here. A Boolean written as null therefore comes back null, not as its default.
     */
    private ConfigurationModel readConfigurationModel(Parcel parcel) {
        ConfigurationModel model = new ConfigurationModel();
        model.appVersion = parcel.readString();
        // The list is decoded by the same converter that wrote it, at the same position, right
        // after appVersion.
        model.customMenuItemsList = (new CompetitionListParcelConverter()).fromParcel(parcel);
        model.currentSeason = parcel.readString();
        // The first readInt reads the flag. Only when it is not negative does a second readInt
        // fetch the value. For example, true was written as 1,1: the flag 1 passes, the value 1
        // becomes true. A null was written as a single -1, so only one int is consumed.
        model.externalBrowser = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
        model.enableRelatedNews = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
        model.enableHotNews = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
        return model;
    }

    /**
     * Write order here defines the read order in readConfigurationModel, and the two must change
     * together.
     */
    private void writeConfigurationModel(ConfigurationModel model, Parcel parcel, int flags) {
        parcel.writeString(model.appVersion);
        (new CompetitionListParcelConverter()).toParcel(model.customMenuItemsList, parcel);
        parcel.writeString(model.currentSeason);
        // Each Boolean is written as -1 for null, or 1 followed by its value
        if (model.externalBrowser == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(model.externalBrowser ? 1 : 0);
        }
        if (model.enableRelatedNews == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(model.enableRelatedNews ? 1 : 0);
        }
        if (model.enableHotNews == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(model.enableHotNews ? 1 : 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ConfigurationModel getParcel() {
        return configurationModel;
    }

    public static final class ConfigurationModelCreator implements Parcelable.Creator<ConfigurationModel$$Parcelable> {

        @Override
        public ConfigurationModel$$Parcelable createFromParcel(Parcel parcel) {
            return new ConfigurationModel$$Parcelable(parcel);
        }

        @Override
        public ConfigurationModel$$Parcelable[] newArray(int size) {
            return new ConfigurationModel$$Parcelable[size];
        }
    }
}
