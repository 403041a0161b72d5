/*
 * Gson adapter that builds a TeamModel from a JSON object whose key names differ between payloads.
 * For the id, name, English name and logo it reads a primary key and, only when that key is
 * absent, one fallback key, so both payload shapes map onto the same model. Thumbnail and the two
 * colours have a single key each, and a field with none of its keys present keeps whatever
 * TeamModel's constructor gave it.
 */
package com.selvedor.api.Deserializers;

import com.selvedor.common.Models.TeamModel;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class TeamDeserializer implements JsonDeserializer<TeamModel>
{

    @Override
    public TeamModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
    {
        // getAsJsonObject throws IllegalStateException when the element is not a JSON object, so
        // arrays or primitives are rejected here before any field is read.
        JsonObject objectJsonObject = json.getAsJsonObject();

        // The null checks below only detect a missing key; a key present with JSON null yields
        // JsonNull, whose getAsString throws UnsupportedOperationException.
        TeamModel teamObject = new TeamModel();

        // Parse Team Object
        if(objectJsonObject.get("team_id") != null)
            teamObject.setId(objectJsonObject.get("team_id").getAsString());
        else
            if(objectJsonObject.get("object_id") != null)
                teamObject.setId(objectJsonObject.get("object_id").getAsString());

        // "name" wins over "club_name": a payload carrying both sets the name from "name".
        if(objectJsonObject.get("name") != null)
            teamObject.setName(objectJsonObject.get("name").getAsString());
        else
            if(objectJsonObject.get("club_name") != null)
                teamObject.setName(objectJsonObject.get("club_name").getAsString());

        // Precedence here runs the other way from the name: "club_name_en" is preferred and
        // "name_en" is only the fallback.
        if(objectJsonObject.get("club_name_en") != null)
            teamObject.setEnglishName(objectJsonObject.get("club_name_en").getAsString());
        else
            if(objectJsonObject.get("name_en") != null)
                teamObject.setEnglishName(objectJsonObject.get("name_en").getAsString());

        // "image" is preferred over "logo" when both keys are present.
        if(objectJsonObject.get("image") != null)
            teamObject.setLogo(objectJsonObject.get("image").getAsString());
        else
            if(objectJsonObject.get("logo") != null)
                teamObject.setLogo(objectJsonObject.get("logo").getAsString());

        if(objectJsonObject.get("logo_25") != null)
            teamObject.setThumbnailLogo(objectJsonObject.get("logo_25").getAsString());

        // Colours are copied as raw strings with no parsing or validation.
        if(objectJsonObject.get("color1") != null)
            teamObject.setMainColor(objectJsonObject.get("color1").getAsString());

        if(objectJsonObject.get("color2") != null)
            teamObject.setSecondaryColor(objectJsonObject.get("color2").getAsString());

        return teamObject;
    }

}
