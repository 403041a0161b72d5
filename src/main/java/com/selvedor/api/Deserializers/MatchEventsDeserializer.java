/*
 * Flattens a match timeline into one MatchEventsList by reading results.first_half, second_half,
 * first_extra and second_extra in that order and concatenating their events, so the combined list
 * keeps period order.
 */
package com.selvedor.api.Deserializers;

import com.selvedor.common.Models.MatchEventModel;
import com.selvedor.common.Models.MatchEventsList;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MatchEventsDeserializer implements JsonDeserializer<MatchEventsList> {

    @Override
    public MatchEventsList deserialize(JsonElement json, Type typeOf, JsonDeserializationContext context) throws JsonParseException {
        JsonObject results = json.getAsJsonObject().get("results").getAsJsonObject();

        List<MatchEventModel> events = new ArrayList<>();
        events.addAll(fetchEvents(results, "first_half"));
        events.addAll(fetchEvents(results, "second_half"));
        events.addAll(fetchEvents(results, "first_extra"));
        events.addAll(fetchEvents(results, "second_extra"));

        MatchEventsList eventsList = new MatchEventsList();
        eventsList.setList(events);

        return eventsList;
    }

    /**
     * Each period value must be an array whose entries are themselves arrays; the element at index
     * 1 holds that entry's events, decoded with a fresh Gson, and index 0 is not read. E.g.
     * [[a,[e1,e2]],[b,[e3]]] yields [e1,e2,e3], and an empty array yields an empty list.
     */
    private List<MatchEventModel> fetchEvents(JsonObject results, String context) {
        JsonArray eventsRaw = results.get(context).getAsJsonArray();
        List<MatchEventModel> events;
        if (eventsRaw != null && !eventsRaw.isJsonNull() && eventsRaw.size() > 0) {
            events = new ArrayList<>();
            for (JsonElement je : eventsRaw) {
                JsonArray chunkedArray = je.getAsJsonArray().get(1).getAsJsonArray();
                Type listType = new TypeToken<List<MatchEventModel>>(){}.getType();
                List<MatchEventModel> eventsList = new Gson().<List<MatchEventModel>>fromJson(chunkedArray, listType);
                events.addAll(eventsList);
            }
        } else {
            events = new ArrayList<>();
        }

        return events;
    }
}
