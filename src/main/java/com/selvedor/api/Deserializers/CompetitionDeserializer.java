/*
 * Decodes a competition object with a plain Gson and, when the same object carries area keys,
 * decodes it a second time as its AreaModel.
 */
package com.selvedor.api.Deserializers;

import com.selvedor.common.Models.AreaModel;
import com.selvedor.common.Models.CompetitionModel;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class CompetitionDeserializer implements JsonDeserializer<CompetitionModel> {
    @Override
    public CompetitionModel deserialize(JsonElement json, Type typeOf, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObj = json.getAsJsonObject();
        // A fresh Gson carries none of the adapters registered elsewhere, so fields map by Gson's
        // default rules.
        CompetitionModel competition = new Gson().fromJson(jsonObj, CompetitionModel.class);

        // Only key presence is tested, so the area is built even when both values are JSON null;
        // the flat competition object itself is what gets read as the area.
        if (jsonObj.get("custom_area_id") != null && jsonObj.get("custom_area_name") != null) {
            AreaModel area =  new Gson().fromJson(jsonObj, AreaModel.class);
            competition.setArea(area);
        }

        return competition;
    }
}
