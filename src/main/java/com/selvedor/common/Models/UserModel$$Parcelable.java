/*
 * Lets Android pass a UserModel through a Parcel by wrapping it. writeToParcel writes a presence
 * marker, then writeUserModel writes the user's fields and hands each followed team and the avatar
 * to writeTeamModel and writeImageModel. The parcel constructor, which CREATOR calls, reads the
 * same marker and rebuilds the user with readUserModel, readTeamModel and readImageModel,
 * consuming values in the order they were written. The wrapped user is the only state, and
 * getParcel returns it as is.
 */
package com.selvedor.common.Models;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Parcel layout for UserModel, the same one CommentModel$$Parcelable uses for its embedded user.
 * Every write method must emit fields in exactly the order its read method consumes them.
 */
public class UserModel$$Parcelable
    implements Parcelable, ParcelWrapper<com.selvedor.common.Models.UserModel>
{

    /**
     * The wrapped user, or null; set once by whichever constructor ran and never reassigned
     * afterwards.
     */
    private com.selvedor.common.Models.UserModel userModel;
    /**
     * Android looks up a static field with exactly this name to rebuild wrappers from a parcel, so
     * it must stay public, static and named CREATOR.
     */
    public static final com.selvedor.common.Models.UserModel$$Parcelable.UserModelCreator CREATOR = new com.selvedor.common.Models.UserModel$$Parcelable.UserModelCreator();

    public UserModel$$Parcelable(com.selvedor.common.Models.UserModel model) {
        userModel = model;
    }

    /**
     * Reads from the parcel's current position, so the parcel must be positioned where
     * writeToParcel of this class started writing, or every later field comes back shifted.
     */
    public UserModel$$Parcelable(android.os.Parcel parcel) {
        // -1 marks a null value, 1 precedes a present one
        com.selvedor.common.Models.UserModel model;
        if (parcel .readInt() == -1) {
            model = null;
        } else {
            // readUserModel must run only after the marker, which has already been consumed by the
            // test above.
            model = readUserModel(parcel);
        }
        userModel = model;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        if (userModel == null) {
            parcel .writeInt(-1);
        } else {
            parcel .writeInt(1);
            writeUserModel(userModel, parcel, flags);
        }
    }

    private com.selvedor.common.Models.UserModel readUserModel(android.os.Parcel parcel) {
        com.selvedor.common.Models.UserModel user = new com.selvedor.common.Models.UserModel();
        user .firstName = parcel .readString();
        user .lastName = parcel .readString();
        user .password = parcel .readString();
        user .phoneNumber = parcel .readString();
        // -1 restores a null list and 0 an empty one. Each team then carries its own -1/1 marker.
        java.util.ArrayList<com.selvedor.common.Models.TeamModel> followedTeams;
        int size = parcel .readInt();
        // Any negative size gives a null list, not just -1; a size of 0 gives an empty list, so
        // null and empty survive the round trip separately.
        if (size < 0) {
            followedTeams = null;
        } else {
            followedTeams = new java.util.ArrayList<com.selvedor.common.Models.TeamModel>();
            for (int i = 0; i < size; ++i) {
                com.selvedor.common.Models.TeamModel team;
                // Each slot's marker is read before its team, so a list written as [team, null]
                // reads back as two entries with the second one null.
                if (parcel .readInt() == -1) {
                    team = null;
                } else {
                    team = readTeamModel(parcel);
                }
                followedTeams .add(team);
            }
        }
        user .followedTeams = followedTeams;
        // Only 1 reads back as true; writeUserModel writes 1 or 0, so a 0 or any other stray int
        // gives false.
        user .admin = parcel .readInt() == 1;
        user .id = parcel .readString();
        com.selvedor.common.Models.ImageModel avatar;
        if (parcel .readInt() == -1) {
            avatar = null;
        } else {
            avatar = readImageModel(parcel);
        }
        user .avatar = avatar;
        user .userName = parcel .readString();
        user .email = parcel .readString();
        // points is the last value of a user; an enclosing wrapper continues reading right after
        // it.
        user .points = parcel .readInt();
        return user;
    }

    private com.selvedor.common.Models.TeamModel readTeamModel(android.os.Parcel parcel) {
        com.selvedor.common.Models.TeamModel team = new com.selvedor.common.Models.TeamModel();
        team .englishName = parcel .readString();
        team .mainColor = parcel .readString();
        team .name = parcel .readString();
        team .logo = parcel .readString();
        team .id = parcel .readString();
        team .thumbnailLogo = parcel .readString();
        team .secondaryColor = parcel .readString();
        return team;
    }

    private com.selvedor.common.Models.ImageModel readImageModel(android.os.Parcel parcel) {
        com.selvedor.common.Models.ImageModel image = new com.selvedor.common.Models.ImageModel();
        image .thumbnail = parcel .readString();
        image .large = parcel .readString();
        return image;
    }

    /**
     * Write order: firstName, lastName, password, phoneNumber, followedTeams, admin, id, avatar,
     * userName, email, points. This must match readUserModel.
     */
    private void writeUserModel(com.selvedor.common.Models.UserModel user, android.os.Parcel parcel, int flags) {
        parcel .writeString(user .firstName);
        parcel .writeString(user .lastName);
        parcel .writeString(user .password);
        parcel .writeString(user .phoneNumber);
        if (user .followedTeams == null) {
            parcel .writeInt(-1);
        } else {
            // The size counts null teams too, since each null still writes its own -1 marker. For
            // [team, null] the parcel holds 2, then 1 and seven strings, then -1.
            parcel .writeInt(user .followedTeams.size());
            for (com.selvedor.common.Models.TeamModel team : user .followedTeams) {
                if (team == null) {
                    parcel .writeInt(-1);
                } else {
                    parcel .writeInt(1);
                    writeTeamModel(team, parcel, flags);
                }
            }
        }
        // A boolean is stored as an int, 1 or 0, because readUserModel compares it with 1.
        parcel .writeInt(user .admin ? 1 : 0);
        parcel .writeString(user .id);
        // Same -1/1 marker scheme as the outer user, so a user without an avatar costs one int
        // here.
        if (user .avatar == null) {
            parcel .writeInt(-1);
        } else {
            parcel .writeInt(1);
            writeImageModel(user .avatar, parcel, flags);
        }
        parcel .writeString(user .userName);
        parcel .writeString(user .email);
        parcel .writeInt(user .points);
    }

    /**
     * Seven strings in the same order readTeamModel reads them, with no markers.
     */
    private void writeTeamModel(com.selvedor.common.Models.TeamModel team, android.os.Parcel parcel, int flags) {
        parcel .writeString(team .englishName);
        parcel .writeString(team .mainColor);
        parcel .writeString(team .name);
        parcel .writeString(team .logo);
        parcel .writeString(team .id);
        parcel .writeString(team .thumbnailLogo);
        parcel .writeString(team .secondaryColor);
    }

    private void writeImageModel(com.selvedor.common.Models.ImageModel image, android.os.Parcel parcel, int flags) {
        parcel .writeString(image .thumbnail);
        parcel .writeString(image .large);
    }

    @Override
    public int describeContents() {
        // The parcel carries only strings and ints, with no file descriptors, so there are no
        // special contents to report.
        return 0;
    }

    @Override
    public com.selvedor.common.Models.UserModel getParcel() {
        return userModel;
    }

    public static final class UserModelCreator
        implements Parcelable.Creator<com.selvedor.common.Models.UserModel$$Parcelable>
    {


        @Override
        public com.selvedor.common.Models.UserModel$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new com.selvedor.common.Models.UserModel$$Parcelable(parcel);
        }

        @Override
        public com.selvedor.common.Models.UserModel$$Parcelable[] newArray(int size) {
            // Only allocates the array; every slot starts null.
            return new com.selvedor.common.Models.UserModel$$Parcelable[size] ;
        }
    }

}
