/*
 * Carries a MatchEventsList, and the events in it, across an Android Parcel. The wrapper writes -1
 * or 1 for the list holder, then the list's size, or -1 for a null list. After that, each element
 * gets its own -1 or 1 marker and five strings. Reading walks the same layout, so each private
 * read helper must stay the mirror image of its write helper.
 */
package com.selvedor.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;

public class MatchEventsList$$Parcelable
    implements Parcelable, ParcelWrapper<MatchEventsList>
{

    private MatchEventsList matchEventsList;
    public static final MatchEventsListCreator CREATOR = new MatchEventsListCreator();

    public MatchEventsList$$Parcelable(Parcel parcel) {
        matchEventsList = ((parcel .readInt() == -1)?null:readMatchEventsList(parcel));
    }

    public MatchEventsList$$Parcelable(MatchEventsList matchEventsList) {
        this.matchEventsList = matchEventsList;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        if (matchEventsList == null) {
            parcel .writeInt(-1);
        } else {
            parcel .writeInt(1);
            writeMatchEventsList(matchEventsList, parcel, flags);
        }
    }

    private MatchEventsList readMatchEventsList(Parcel parcel) {
        MatchEventsList eventsList = new MatchEventsList();
        int size = parcel .readInt();
        // Any negative size, not only -1, rebuilds a null list. A null list and an empty one stay
        // distinct: null writes -1, while empty writes 0 and reads back as an empty ArrayList.
        if (size < 0) {
            eventsList.list = null;
        } else {
            // The rebuilt list is always an ArrayList, whatever List type was written. For
            // example, size 3 with markers 1, -1, 1 gives a model, then null, then a model.
            ArrayList<MatchEventModel> arrayList = new ArrayList<MatchEventModel> ();
            for (int i = 0; (i < size); i ++) {
                arrayList .add(((parcel .readInt() == -1)?null:readMatchEventModel(parcel)));
            }
            eventsList.list = arrayList;
        }
        return eventsList;
    }

    /**
     * Uses the same five-string layout as readMatchEventModel in MatchEventModel$$Parcelable. Its
     * reads must follow writeMatchEventModel below, field for field.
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

    private void writeMatchEventsList(MatchEventsList eventsList, Parcel parcel, int flags) {
        if (eventsList.list == null) {
            parcel .writeInt(-1);
        } else {
            // The count is written before any element so that the reader knows how many
            // marker-and-model blocks follow.
            parcel .writeInt(eventsList.list.size());
            for (MatchEventModel model : eventsList.list) {
                // Null elements keep their place in the list through the -1 marker instead of
                // being dropped.
                if (model == null) {
                    parcel .writeInt(-1);
                } else {
                    parcel .writeInt(1);
                    writeMatchEventModel(model, parcel, flags);
                }
            }
        }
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

    public MatchEventsList getParcel() {
        return matchEventsList;
    }

    public static final class MatchEventsListCreator
        implements Creator<MatchEventsList$$Parcelable>
    {


        public MatchEventsList$$Parcelable createFromParcel(Parcel parcel) {
            return new MatchEventsList$$Parcelable(parcel);
        }

        public MatchEventsList$$Parcelable[] newArray(int size) {
            return new MatchEventsList$$Parcelable[size] ;
        }

    }

}
