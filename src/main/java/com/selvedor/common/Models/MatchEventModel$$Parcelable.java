/*
 * Carries a MatchEventModel across an Android Parcel. writeToParcel writes -1 for a null model, or
 * 1 followed by five strings. The Parcel constructor reads that marker and rebuilds the model from
 * the strings in the same order. The model's fields are private, so each one is read and written
 * by name through InjectionUtil rather than directly.
 */
package com.selvedor.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;

public class MatchEventModel$$Parcelable
    implements Parcelable, ParcelWrapper<MatchEventModel>
{

    private MatchEventModel matchEventModel;
    public static final MatchEventModelCreator CREATOR = new MatchEventModelCreator();

    public MatchEventModel$$Parcelable(Parcel parcel) {
        matchEventModel = ((parcel .readInt() == -1)?null:readMatchEventModel(parcel));
    }

    public MatchEventModel$$Parcelable(MatchEventModel matchEventModel) {
        this.matchEventModel = matchEventModel;
    }

    /**
     * The marker lets a null model survive the round trip, because the reading constructor turns
     * -1 back into null.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        if (matchEventModel == null) {
            parcel .writeInt(-1);
        } else {
            parcel .writeInt(1);
            writeMatchEventModel(matchEventModel, parcel, flags);
        }
    }

    /**
     * Reads code, subTitle, team, title and minute in that order, which is the order
     * writeMatchEventModel writes them. InjectionUtil finds each field by name, so a field renamed
     * in MatchEventModel must also be renamed in these strings.
     */
    private MatchEventModel readMatchEventModel(Parcel parcel) {
        MatchEventModel model = new MatchEventModel();
        InjectionUtil.setField(MatchEventModel.class, model, "code", parcel .readString());
        InjectionUtil.setField(MatchEventModel.class, model, "subTitle", parcel .readString());
        InjectionUtil.setField(MatchEventModel.class, model, "team", parcel .readString());
        InjectionUtil.setField(MatchEventModel.class, model, "title", parcel .readString());
        InjectionUtil.setField(MatchEventModel.class, model, "minute", parcel .readString());
        return model;
    }

    private void writeMatchEventModel(MatchEventModel model, Parcel parcel, int flags) {
        parcel .writeString(InjectionUtil.getField(String.class, MatchEventModel.class, model, "code"));
        parcel .writeString(InjectionUtil.getField(String.class, MatchEventModel.class, model, "subTitle"));
        parcel .writeString(InjectionUtil.getField(String.class, MatchEventModel.class, model, "team"));
        parcel .writeString(InjectionUtil.getField(String.class, MatchEventModel.class, model, "title"));
        parcel .writeString(InjectionUtil.getField(String.class, MatchEventModel.class, model, "minute"));
    }

    public int describeContents() {
        return  0;
    }

    public MatchEventModel getParcel() {
        return matchEventModel;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild single wrappers and arrays of
     * them.
     */
    public static final class MatchEventModelCreator
        implements Creator<MatchEventModel$$Parcelable>
    {


        public MatchEventModel$$Parcelable createFromParcel(Parcel parcel) {
            return new MatchEventModel$$Parcelable(parcel);
        }

        public MatchEventModel$$Parcelable[] newArray(int size) {
            return new MatchEventModel$$Parcelable[size] ;
        }

    }

}
