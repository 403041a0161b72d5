package com.selvedor.common.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

import org.parceler.Parcel;

/**
 * A user as the server sends it (plain or nested under "user"). The fields stay package-visible
 * because the Parcel wrappers read and write them directly.
 */
@Data
@Parcel
public class UserModel {
    String id;
    @SerializedName("username")
    String userName;
    String email;
    @SerializedName("first_name")
    String firstName;
    @SerializedName("last_name")
    String lastName;
    String password;
    @SerializedName("phone_number")
    String phoneNumber;
    ImageModel avatar;
    @SerializedName("followed_teams")
    List<TeamModel> followedTeams;
    boolean admin;
    int points;

    /**
     * First and last name joined by a space, leaving out the empty ones. With neither, the user
     * name is returned, so a user always shows some name.
     */
    public String getFullName() {
        StringBuilder fullName = new StringBuilder();
        if (firstName != null && firstName.trim().length() > 0) {
            fullName.append(firstName.trim());
        }
        if (lastName != null && lastName.trim().length() > 0) {
            if (fullName.length() > 0) {
                fullName.append(" ");
            }
            fullName.append(lastName.trim());
        }
        if (fullName.length() == 0 && userName != null) {
            return userName;
        }
        return fullName.toString();
    }
}
