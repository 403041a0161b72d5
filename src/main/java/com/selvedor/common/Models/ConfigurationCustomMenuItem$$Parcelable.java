/*
 * Lets a ConfigurationCustomMenuItem travel through an Android Parcel. writeToParcel writes a
 * presence int, -1 for null or 1 otherwise, then the three string fields in the order image, id,
 * type. The Parcel constructor reads them back in that same order. Android finds the static
 * CREATOR and calls createFromParcel to rebuild the wrapper, and getParcel hands back the item.
 * Fields are reached by name through InjectionUtil because the item keeps them private.
 */
package com.selvedor.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;

public class ConfigurationCustomMenuItem$$Parcelable implements Parcelable, ParcelWrapper<ConfigurationCustomMenuItem> {

    private ConfigurationCustomMenuItem configurationCustomMenuItem;

    public static final ConfigurationCustomMenuItemCreator CREATOR = new ConfigurationCustomMenuItemCreator();

    public ConfigurationCustomMenuItem$$Parcelable(Parcel parcel) {
        // Consumes the presence int first. A -1 leaves the item null and reads nothing more, so
        // this must mirror the flag that writeToParcel writes.
        this.configurationCustomMenuItem = parcel.readInt() == -1 ? null : readConfigurationCustomMenuItem(parcel);
    }

    public ConfigurationCustomMenuItem$$Parcelable(ConfigurationCustomMenuItem configurationCustomMenuItem) {
        this.configurationCustomMenuItem = configurationCustomMenuItem;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (configurationCustomMenuItem == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeConfigurationCustomMenuItem(configurationCustomMenuItem, parcel, flags);
        }
    }

    /**
     * Reads must follow the write order of image, id, type. Swapping any pair would silently swap
     * values, because all three are plain strings.
     */
    private ConfigurationCustomMenuItem readConfigurationCustomMenuItem(Parcel parcel) {
        Class<ConfigurationCustomMenuItem> configurationCustomMenuItemClass = ConfigurationCustomMenuItem.class;
        ConfigurationCustomMenuItem item = new ConfigurationCustomMenuItem();
        // The field names are passed as strings, so renaming a field in
        // ConfigurationCustomMenuItem breaks this call at runtime, not at compile time.
        InjectionUtil.setField(configurationCustomMenuItemClass, item, "image", parcel.readString());
        InjectionUtil.setField(ConfigurationCustomMenuItem.class, item, "id", parcel.readString());
        InjectionUtil.setField(ConfigurationCustomMenuItem.class, item, "type", parcel.readString());
        return item;
    }

    private void writeConfigurationCustomMenuItem(ConfigurationCustomMenuItem item, Parcel parcel, int flags) {
        // Writes image first, which is the first thing readConfigurationCustomMenuItem expects.
        parcel.writeString(InjectionUtil.<String>getField(String.class, ConfigurationCustomMenuItem.class, item, "image"));
        parcel.writeString(InjectionUtil.<String>getField(String.class, ConfigurationCustomMenuItem.class, item, "id"));
        parcel.writeString(InjectionUtil.<String>getField(String.class, ConfigurationCustomMenuItem.class, item, "type"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ConfigurationCustomMenuItem getParcel() {
        return configurationCustomMenuItem;
    }

    /**
     * Android requires a public static CREATOR of this type on every Parcelable.
     */
    public static final class ConfigurationCustomMenuItemCreator implements Parcelable.Creator<ConfigurationCustomMenuItem$$Parcelable> {

        @Override
        public ConfigurationCustomMenuItem$$Parcelable createFromParcel(Parcel parcel) {
            return new ConfigurationCustomMenuItem$$Parcelable(parcel);
        }

        @Override
        public ConfigurationCustomMenuItem$$Parcelable[] newArray(int size) {
            return new ConfigurationCustomMenuItem$$Parcelable[size];
        }
    }
}
