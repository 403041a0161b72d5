package com.selvedor.common.Models;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Parcel layout for AreaModel: a -1/1 marker, then name and id, the same layout that appears
 * inline inside the CompetitionModel parcel.
 */
public class AreaModel$$Parcelable
    implements Parcelable, ParcelWrapper<com.selvedor.common.Models.AreaModel>
{

    private com.selvedor.common.Models.AreaModel areaModel;
    /**
     * Android looks up this public static CREATOR field by name to rebuild the wrapper.
     */
    public static final com.selvedor.common.Models.AreaModel$$Parcelable.AreaModelCreator CREATOR = new com.selvedor.common.Models.AreaModel$$Parcelable.AreaModelCreator();

    public AreaModel$$Parcelable(com.selvedor.common.Models.AreaModel model) {
        areaModel = model;
    }

    /**
     * Consumes the -1/1 marker for the whole model before reading its fields.
     */
    public AreaModel$$Parcelable(android.os.Parcel parcel) {
        // -1 marks a null value, 1 precedes a present one
        com.selvedor.common.Models.AreaModel model;
        if (parcel .readInt() == -1) {
            model = null;
        } else {
            model = readAreaModel(parcel);
        }
        areaModel = model;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        if (areaModel == null) {
            parcel .writeInt(-1);
        } else {
            parcel .writeInt(1);
            writeAreaModel(areaModel, parcel, flags);
        }
    }

    /**
     * Reads a string then an int, the same order writeAreaModel writes them.
     */
    private com.selvedor.common.Models.AreaModel readAreaModel(android.os.Parcel parcel) {
        com.selvedor.common.Models.AreaModel area = new com.selvedor.common.Models.AreaModel();
        area .name = parcel .readString();
        area .id = parcel .readInt();
        return area;
    }

    /**
     * Name before id. Swapping these would break readAreaModel.
     */
    private void writeAreaModel(com.selvedor.common.Models.AreaModel area, android.os.Parcel parcel, int flags) {
        parcel .writeString(area .name);
        parcel .writeInt(area .id);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public com.selvedor.common.Models.AreaModel getParcel() {
        return areaModel;
    }

    public static final class AreaModelCreator
        implements Parcelable.Creator<com.selvedor.common.Models.AreaModel$$Parcelable>
    {


        @Override
        public com.selvedor.common.Models.AreaModel$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new com.selvedor.common.Models.AreaModel$$Parcelable(parcel);
        }

        @Override
        public com.selvedor.common.Models.AreaModel$$Parcelable[] newArray(int size) {
            return new com.selvedor.common.Models.AreaModel$$Parcelable[size] ;
        }
    }

}
