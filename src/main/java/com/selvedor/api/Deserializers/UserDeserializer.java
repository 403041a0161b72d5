/*
 * Gson adapter that turns a user payload, bare or wrapped under a "user" key, into a UserModel. It
 * parses nested teams through TeamDeserializer, then overrides points from a "sum_points" field on
 * the outer object.
 */
package com.selvedor.api.Deserializers;

import com.selvedor.common.Models.TeamModel;
import com.selvedor.common.Models.UserModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class UserDeserializer implements JsonDeserializer<UserModel>
{

    @Override
    public UserModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
    {
        // A separate Gson is used because passing UserModel back through the context would
        // re-enter this adapter; this instance knows only the team adapter.
        Gson gson = new GsonBuilder().registerTypeAdapter(TeamModel.class, new TeamDeserializer()).create();
        JsonObject objectJsonObject = json.getAsJsonObject();

        UserModel user;
        if(objectJsonObject.get("user") != null)
            user = gson.fromJson(objectJsonObject.get("user"), UserModel.class);
        else
            user = gson.fromJson(json, UserModel.class);

        // sum_points is read from the outer object even when the user is nested, so
        // {"user":{...},"sum_points":12} sets points to 12.
        if(objectJsonObject.get("sum_points") != null)
            user.setPoints(objectJsonObject.get("sum_points").getAsInt());

        return user;
    }
}
