/*
 * Moves a PlayerModel across an Android Parcel. The wrapper holds one model, which may be null.
 * writeToParcel emits a presence marker of -1 or 1, then the fields. The Parcel constructor,
 * reached through CREATOR, reads that marker and rebuilds the model field by field, and getParcel
 * hands the held model back after unwrapping. A Parcel carries no field names, so the write and
 * read helpers must keep the same field order and matching int and string calls.
 */
package com.selvedor.common.Models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class PlayerModel$$Parcelable
implements Parcelable, ParcelWrapper<PlayerModel> {
    private PlayerModel playerModel$$0;
    /**
     * Android looks up this static field by the name CREATOR when unparcelling, so renaming or
     * removing it breaks reading this type back.
     */
    public static final PlayerModelCreator CREATOR = new PlayerModelCreator();

    public PlayerModel$$Parcelable(Parcel parcel) {
        // The presence marker is read first: -1 means a null model was written, and any other
        // value means the field values follow.
        this.playerModel$$0 = parcel.readInt() == -1 ? null : PlayerModel$$Parcelable.readPlayerModel(parcel);
    }

    public PlayerModel$$Parcelable(PlayerModel playerModel) {
        this.playerModel$$0 = playerModel;
    }

    @Override
    public PlayerModel getParcel() {
        return this.playerModel$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (this.playerModel$$0 == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            PlayerModel$$Parcelable.writePlayerModel(this.playerModel$$0, parcel, flags);
        }
    }

    /**
     * Writes thirteen values: eleven strings plus count and teamId as ints.
     */
    private static void writePlayerModel(PlayerModel playerModel, Parcel parcel, int flags) {
        parcel.writeString(playerModel.birthday);
        parcel.writeString(playerModel.teamName);
        parcel.writeString(playerModel.englishName);
        parcel.writeString(playerModel.image);
        parcel.writeString(playerModel.thumbnail);
        parcel.writeInt(playerModel.count);
        parcel.writeString(playerModel.weight);
        parcel.writeString(playerModel.nationality);
        parcel.writeInt(playerModel.teamId);
        parcel.writeString(playerModel.name);
        parcel.writeString(playerModel.id);
        parcel.writeString(playerModel.position);
        parcel.writeString(playerModel.height);
    }

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written, so the contents bitmask is 0.
        return 0;
    }

    /**
     * Must read in exactly the order writePlayerModel writes. Swapping count and teamId on one
     * side only would quietly give each the other's value, and moving a string past an int would
     * shift every later read.
     */
    private static PlayerModel readPlayerModel(Parcel parcel) {
        // Relies on the no-arg constructor from @NoArgsConstructor, then sets the package-private
        // fields directly, which works because this class is in the same package.
        PlayerModel playerModel = new PlayerModel();
        playerModel.birthday = parcel.readString();
        playerModel.teamName = parcel.readString();
        playerModel.englishName = parcel.readString();
        playerModel.image = parcel.readString();
        playerModel.thumbnail = parcel.readString();
        playerModel.count = parcel.readInt();
        playerModel.weight = parcel.readString();
        playerModel.nationality = parcel.readString();
        playerModel.teamId = parcel.readInt();
        playerModel.name = parcel.readString();
        playerModel.id = parcel.readString();
        playerModel.position = parcel.readString();
        playerModel.height = parcel.readString();
        return playerModel;
    }

    public static final class PlayerModelCreator
    implements Parcelable.Creator<PlayerModel$$Parcelable> {
        @Override
        public PlayerModel$$Parcelable createFromParcel(Parcel parcel) {
            return new PlayerModel$$Parcelable(parcel);
        }

        @Override
        public PlayerModel$$Parcelable[] newArray(int size) {
            // Used by the framework to size arrays of this wrapper.
            return new PlayerModel$$Parcelable[size];
        }
    }
}
