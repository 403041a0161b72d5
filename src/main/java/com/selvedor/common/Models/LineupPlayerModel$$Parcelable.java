/*
 * Carries a LineupPlayerModel across an Android Parcel. writeToParcel writes an int marker, -1 for
 * a null model or 1 otherwise, and then the model's nine fields in a fixed order. The Parcel
 * constructor reads the marker and, unless it is -1, rebuilds a model by reading the same fields
 * in the same order. Android uses CREATOR to rebuild the wrapper, and getParcel hands back the
 * wrapped model.
 */
package com.selvedor.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class LineupPlayerModel$$Parcelable
    implements Parcelable, ParcelWrapper<LineupPlayerModel>
{

    private LineupPlayerModel lineupPlayerModel;
    public static final LineupPlayerModelCreator CREATOR = new LineupPlayerModelCreator();

    public LineupPlayerModel$$Parcelable(Parcel parcel) {
        // Any marker other than -1 counts as a present model, so the parcel must start with the
        // marker that writeToParcel put before the fields.
        lineupPlayerModel = ((parcel.readInt() == -1)?null:readLineupPlayerModel(parcel));
    }

    public LineupPlayerModel$$Parcelable(LineupPlayerModel lineupPlayerModel) {
        this.lineupPlayerModel = lineupPlayerModel;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        if (lineupPlayerModel == null) {
            parcel .writeInt(-1);
        } else {
            parcel .writeInt(1);
            writeLineupPlayerModel(lineupPlayerModel, parcel, flags);
        }
    }

    /**
     * The read order must match writeLineupPlayerModel exactly, because a Parcel keeps no field
     * names. Swapping two string reads would silently put, say, the name into id and shift nothing
     * else.
     */
    private LineupPlayerModel readLineupPlayerModel(Parcel parcel) {
        LineupPlayerModel model = new LineupPlayerModel();
        model.positionY = (parcel .readString());
        model.PixelY = (parcel .readInt());
        model.shirtNumber = (parcel .readString());
        model.name = (parcel .readString());
        model.id = (parcel .readString());
        model.pixelX = (parcel .readInt());
        model.minuteExtra = (parcel .readString());
        model.minute = (parcel .readString());
        model.positionX = (parcel .readString());
        return model;
    }

    private void writeLineupPlayerModel(LineupPlayerModel model, Parcel parcel, int flags) {
        parcel .writeString(model.positionY);
        parcel .writeInt(model.PixelY);
        parcel .writeString(model.shirtNumber);
        parcel .writeString(model.name);
        parcel .writeString(model.id);
        parcel .writeInt(model.pixelX);
        parcel .writeString(model.minuteExtra);
        parcel .writeString(model.minute);
        parcel .writeString(model.positionX);
    }

    public int describeContents() {
        // Returns 0 because the wrapper holds only strings and ints and no file descriptors.
        return  0;
    }

    public LineupPlayerModel getParcel() {
        return lineupPlayerModel;
    }

    public static final class LineupPlayerModelCreator
        implements Creator<LineupPlayerModel$$Parcelable>
    {


        public LineupPlayerModel$$Parcelable createFromParcel(Parcel parcel) {
            return new LineupPlayerModel$$Parcelable(parcel);
        }

        public LineupPlayerModel$$Parcelable[] newArray(int size) {
            return new LineupPlayerModel$$Parcelable[size] ;
        }

    }

}
