/*
 * Converts a list of ConfigurationCustomMenuItem to and from a Parcel by writing the size and then
 * each item wrapped by Parcels.wrap; fromParcel reads the size back and unwraps that many items.
 */
package com.selvedor.common.Models.parclers;

import android.os.Parcel;

import com.selvedor.common.Models.ConfigurationCustomMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.parceler.ParcelConverter;
import org.parceler.Parcels;

public class CompetitionListParcelConverter implements ParcelConverter<List<ConfigurationCustomMenuItem>> {


    @Override
    public void toParcel(List<ConfigurationCustomMenuItem> list, Parcel parcel) {

        // A size of -1 marks a null list, so fromParcel can tell null apart from an empty list of
        // size 0.
        if(list == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(list.size());
            for(ConfigurationCustomMenuItem item: list) {
                parcel.writeParcelable(Parcels.wrap(item), 0);
            }
        }
    }

    @Override
    public List<ConfigurationCustomMenuItem> fromParcel(Parcel parcel) {
        List<ConfigurationCustomMenuItem> list = null;

        int size = parcel.readInt();
        // Any negative size returns null; size 0 yields an empty list.
        if(size >= 0) {
            list = new ArrayList<>();
            for(int i=0;i<size;i++) {
                ConfigurationCustomMenuItem competitionId = (ConfigurationCustomMenuItem) Parcels.unwrap(parcel.readParcelable(ConfigurationCustomMenuItem.class.getClassLoader()));
                list.add(competitionId);
            }
        }
        return list;
    }

}
