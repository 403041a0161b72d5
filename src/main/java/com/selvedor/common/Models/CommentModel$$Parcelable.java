/*
 * Flattens a CommentModel into an Android Parcel and rebuilds it, together with its nested
 * replies, its author, the author's followed teams and the author's avatar. writeToParcel and the
 * Parcel constructor form a pair. Each write method emits fields in a fixed order, and the
 * matching read method consumes them in exactly that order, so changing the order on one side only
 * corrupts every value that follows. Optional objects and lists are preceded by an int marker, and
 * replies are handled by recursion. CREATOR is how Android reaches the Parcel constructor.
 */
package com.selvedor.common.Models;

import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class CommentModel$$Parcelable
    implements Parcelable, ParcelWrapper<com.selvedor.common.Models.CommentModel>
{

    /**
     * The wrapped comment; when it is null, writeToParcel writes only the -1 marker.
     */
    private com.selvedor.common.Models.CommentModel commentModel;
    /**
     * Android looks up this public static field by the name CREATOR to recreate the wrapper from a
     * Parcel.
     */
    public static final com.selvedor.common.Models.CommentModel$$Parcelable.CommentModelCreator CREATOR = new com.selvedor.common.Models.CommentModel$$Parcelable.CommentModelCreator();

    /**
     * Wraps a model for writing; getParcel hands back this same reference.
     */
    public CommentModel$$Parcelable(com.selvedor.common.Models.CommentModel model) {
        commentModel = model;
    }

    public CommentModel$$Parcelable(android.os.Parcel parcel) {
        // -1 marks a null value, 1 precedes a present one
        com.selvedor.common.Models.CommentModel model;
        if (parcel .readInt() == -1) {
            model = null;
        } else {
            model = readCommentModel(parcel);
        }
        commentModel = model;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        if (commentModel == null) {
            parcel .writeInt(-1);
        } else {
            parcel .writeInt(1);
            writeCommentModel(commentModel, parcel, flags);
        }
    }

    /**
     * Reads likesCount, replies, submitDate, id, user, content and parentId in that order, the
     * order writeCommentModel wrote them. Private CommentModel fields are set through
     * InjectionUtil, while the package-private likesCount and parentId are assigned directly.
     */
    private com.selvedor.common.Models.CommentModel readCommentModel(android.os.Parcel parcel) {
        com.selvedor.common.Models.CommentModel comment = new com.selvedor.common.Models.CommentModel();
        java.lang.Integer likesCount;
        // Any negative marker means null. The writer puts 1 before a value, so a comment with 5
        // likes occupies two ints: 1, then 5.
        if (parcel .readInt() < 0) {
            likesCount = null;
        } else {
            likesCount = parcel .readInt();
        }
        comment .likesCount = likesCount;
        // A negative size means the list was null. Otherwise that many entries follow, each with
        // its own marker, so an empty list (size 0) comes back as an empty list, not as null.
        int size = parcel .readInt();
        java.util.ArrayList<com.selvedor.common.Models.CommentModel> replies;
        if (size < 0) {
            replies = null;
        } else {
            replies = new java.util.ArrayList<com.selvedor.common.Models.CommentModel>();
            for (int i = 0; i < size; i++) {
                com.selvedor.common.Models.CommentModel reply;
                if (parcel .readInt() == -1) {
                    reply = null;
                } else {
                    // Each nested reply consumes its whole subtree from the parcel before the next
                    // sibling's marker is read.
                    reply = readCommentModel(parcel);
                }
                replies .add(reply);
            }
        }
        org.parceler.InjectionUtil.setField(com.selvedor.common.Models.CommentModel.class, comment, "replies", replies);
        // submitDate travels as a Serializable; a null date reads back as null, and Class.cast
        // passes null through.
        org.parceler.InjectionUtil.setField(com.selvedor.common.Models.CommentModel.class, comment, "submitDate", java.util.Date.class.cast(parcel .readSerializable()));
        org.parceler.InjectionUtil.setField(com.selvedor.common.Models.CommentModel.class, comment, "id", parcel .readString());
        com.selvedor.common.Models.UserModel user;
        if (parcel .readInt() == -1) {
            user = null;
        } else {
            user = readUserModel(parcel);
        }
        org.parceler.InjectionUtil.setField(com.selvedor.common.Models.CommentModel.class, comment, "user", user);
        org.parceler.InjectionUtil.setField(com.selvedor.common.Models.CommentModel.class, comment, "content", parcel .readString());
        comment .parentId = parcel .readString();
        return comment;
    }

    /**
     * Mirrors writeUserModel field by field; the position in the stream, not the field name,
     * decides which value lands where.
     */
    private com.selvedor.common.Models.UserModel readUserModel(android.os.Parcel parcel) {
        com.selvedor.common.Models.UserModel user = new com.selvedor.common.Models.UserModel();
        user .firstName = parcel .readString();
        user .lastName = parcel .readString();
        user .password = parcel .readString();
        user .phoneNumber = parcel .readString();
        java.util.ArrayList<com.selvedor.common.Models.TeamModel> followedTeams;
        int size = parcel .readInt();
        if (size < 0) {
            followedTeams = null;
        } else {
            followedTeams = new java.util.ArrayList<com.selvedor.common.Models.TeamModel>();
            for (int i = 0; i < size; ++i) {
                com.selvedor.common.Models.TeamModel team;
                if (parcel .readInt() == -1) {
                    team = null;
                } else {
                    team = readTeamModel(parcel);
                }
                followedTeams .add(team);
            }
        }
        user .followedTeams = followedTeams;
        boolean admin;
        // admin is written as 1 or 0, and any value other than 1 reads as false.
        if (parcel .readInt() == 1) {
            admin = true;
        } else {
            admin = false;
        }
        user .admin = admin;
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
        // points is a primitive int with no marker, so it always takes exactly one int.
        user .points = parcel .readInt();
        return user;
    }

    /**
     * Reads seven strings in the order writeTeamModel writes them; readString returns null where
     * null was written.
     */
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
     * Writes fields in the sequence readCommentModel expects; a marker of -1 or 1 guards
     * likesCount and user, and replies gets a size or -1.
     */
    private void writeCommentModel(com.selvedor.common.Models.CommentModel comment, android.os.Parcel parcel, int flags) {
        if (comment .likesCount == null) {
            parcel .writeInt(-1);
        } else {
            parcel .writeInt(1);
            parcel .writeInt(comment .likesCount);
        }
        // replies is private, so it is fetched through InjectionUtil; a null list becomes -1,
        // otherwise its size precedes the entries.
        if (null == org.parceler.InjectionUtil.getField(java.util.List.class, com.selvedor.common.Models.CommentModel.class, comment, "replies")) {
            parcel .writeInt(-1);
        } else {
            parcel .writeInt(org.parceler.InjectionUtil.getField(java.util.List.class, com.selvedor.common.Models.CommentModel.class, comment, "replies").size());
            for (com.selvedor.common.Models.CommentModel reply : ((java.util.List<com.selvedor.common.Models.CommentModel>) org.parceler.InjectionUtil.getField(java.util.List.class, com.selvedor.common.Models.CommentModel.class, comment, "replies"))) {
                // Null entries are kept as -1 so the list length and the positions of entries
                // survive the round trip.
                if (reply == null) {
                    parcel .writeInt(-1);
                } else {
                    parcel .writeInt(1);
                    writeCommentModel(reply, parcel, flags);
                }
            }
        }
        parcel .writeSerializable(org.parceler.InjectionUtil.getField(java.util.Date.class, com.selvedor.common.Models.CommentModel.class, comment, "submitDate"));
        parcel .writeString(org.parceler.InjectionUtil.getField(String.class, com.selvedor.common.Models.CommentModel.class, comment, "id"));
        if (null == org.parceler.InjectionUtil.getField(com.selvedor.common.Models.UserModel.class, com.selvedor.common.Models.CommentModel.class, comment, "user")) {
            parcel .writeInt(-1);
        } else {
            parcel .writeInt(1);
            writeUserModel(org.parceler.InjectionUtil.getField(com.selvedor.common.Models.UserModel.class, com.selvedor.common.Models.CommentModel.class, comment, "user"), parcel, flags);
        }
        parcel .writeString(org.parceler.InjectionUtil.getField(String.class, com.selvedor.common.Models.CommentModel.class, comment, "content"));
        parcel .writeString(comment .parentId);
    }

    /**
     * The field order must match readUserModel. followedTeams and avatar carry markers, admin
     * becomes 1 or 0, and points is a bare int.
     */
    private void writeUserModel(com.selvedor.common.Models.UserModel user, android.os.Parcel parcel, int flags) {
        parcel .writeString(user .firstName);
        parcel .writeString(user .lastName);
        parcel .writeString(user .password);
        parcel .writeString(user .phoneNumber);
        if (user .followedTeams == null) {
            parcel .writeInt(-1);
        } else {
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
        parcel .writeInt(user .admin ? 1 : 0);
        parcel .writeString(user .id);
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
        return 0;
    }

    @Override
    public com.selvedor.common.Models.CommentModel getParcel() {
        return commentModel;
    }

    /**
     * Builds wrappers for Android: createFromParcel delegates to the Parcel constructor, and
     * newArray returns an array of nulls of the requested size.
     */
    public static final class CommentModelCreator
        implements Parcelable.Creator<com.selvedor.common.Models.CommentModel$$Parcelable>
    {


        @Override
        public com.selvedor.common.Models.CommentModel$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new com.selvedor.common.Models.CommentModel$$Parcelable(parcel);
        }

        @Override
        public com.selvedor.common.Models.CommentModel$$Parcelable[] newArray(int size) {
            return new com.selvedor.common.Models.CommentModel$$Parcelable[size] ;
        }
    }

}
