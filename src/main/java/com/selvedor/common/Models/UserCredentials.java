/*
 * Holds an email, password and auth token for Gson mapping, with Lombok generating accessors,
 * equals and hashCode; the token maps to JSON key auth_token.
 */
package com.selvedor.common.Models;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class UserCredentials {

    private String email;
    private String password;
    @SerializedName(value = "auth_token")
    private String authToken;

    public UserCredentials(){
    }

    public UserCredentials(String email, String password,String authToken) {
        super();
        this.email = email;
        this.password = password;
        this.authToken = authToken;
    }

}
