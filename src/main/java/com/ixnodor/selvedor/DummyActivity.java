/*
 * Shows a match lineup view filled from a bundled JSON file. The text is read with
 * AppUtils.ReadFromFile, then the two team lineups and two colour lists are pulled out by key and
 * converted with Gson. All four lists are handed to MatchLineupView before refresh is called.
 * Fonts are applied through Calligraphy's wrapped context.
 */
package com.ixnodor.selvedor;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.selvedor.common.AppUtils;
import com.selvedor.common.Models.LineupPlayerModel;
import com.selvedor.components.comments.CommentsComponent;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import ui.views.match_views.MatchLineupView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DummyActivity extends AppCompatActivity {
    private CommentsComponent mCommentsComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dummy);

        MatchLineupView matchLineupView = (MatchLineupView) findViewById(R.id.lineup_view_component);
        // The whole file is read into one string and logged. It must be a JSON object, or
        // getAsJsonObject throws and the activity fails to start. It is expected to hold the keys
        // lineups_A, lineups_B, colors_A and colors_B.
        String jsonString = AppUtils.ReadFromFile("lineup.json", this);
        Log.e("Data", jsonString);
        JsonParser jsonParser = new JsonParser();

        JsonElement lineupA = jsonParser.parse(jsonString).getAsJsonObject().get("lineups_A");
        JsonElement lineupB = jsonParser.parse(jsonString).getAsJsonObject().get("lineups_B");
        // A TypeToken keeps the element type ArrayList<LineupPlayerModel> at runtime, which Gson
        // needs in order to build model objects rather than generic maps. If a key is missing, get
        // returns null and fromJson then returns null instead of a list.
        Type listType = new TypeToken<ArrayList<LineupPlayerModel>>(){}.getType();
        List<LineupPlayerModel> playersA = new Gson().fromJson(lineupA, listType);
        List<LineupPlayerModel> playersB = new Gson().fromJson(lineupB, listType);
        matchLineupView.setLineupA(playersA);
        matchLineupView.setLineupB(playersB);
        // Each team's colours (jersey, then number and badge text), under the keys of a match.
        Type colorsType = new TypeToken<ArrayList<String>>(){}.getType();
        matchLineupView.setColorsA(new Gson().<List<String>>fromJson(jsonParser.parse(jsonString).getAsJsonObject().get("colors_A"), colorsType));
        matchLineupView.setColorsB(new Gson().<List<String>>fromJson(jsonParser.parse(jsonString).getAsJsonObject().get("colors_B"), colorsType));
        // Called last, once both lineups and both colour lists have been set on the view.
        matchLineupView.refresh();
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply custom fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
