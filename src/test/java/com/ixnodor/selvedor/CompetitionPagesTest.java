/*
 * Checks the home screen's competitions page, a competition's page and a country's page by
 * building MainActivity, CompetitionActivity and CountryActivity and polling their views with
 * idleUntil. Helpers from PagesTestBase read row texts and take the activity the app started, so a
 * click is followed by awaitStarted rather than a direct build. Tabs fill asynchronously, so each
 * check waits for its own content, and match lists are compared as sets because row order within a
 * round is not under test.
 */
package com.ixnodor.selvedor;

import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.selvedor.api.RestClient;
import com.selvedor.common.Models.HomeIntentModel;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The competitions page of the home screen, the competition page and the country page. */
public class CompetitionPagesTest extends PagesTestBase {

    @Test
    public void competitionsPageListsByAreaAndOpensACompetitionWithItsTabs() {
        // The dispatcher is started first; the competition row click below depends on it to start
        // CompetitionActivity.
        startDispatcher();
        HomeIntentModel home = new HomeIntentModel();
        home.setKey("position");
        home.setValue("competitions");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).putExtra("EXTRA_HOME_OBJECT", Parcels.wrap(home))).setup().get();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.competitions_recyclerView);
        // A set adapter means the competitions request has come back and the rows can be read.
        idleUntil("the competitions", () -> list.getAdapter() != null);
        // One header per area (areas in reverse name order), then its competitions.
        assertEquals(Arrays.asList(
                Arrays.asList("Spain"), Arrays.asList("Spanish League"),
                Arrays.asList("Morocco"), Arrays.asList("Moroccan League"),
                Arrays.asList("Italy"), Arrays.asList("Italian League"),
                Arrays.asList("International"), Arrays.asList("Continental Cup"),
                Arrays.asList("Germany"), Arrays.asList("German League"),
                Arrays.asList("France"), Arrays.asList("French League"),
                Arrays.asList("England"), Arrays.asList("English League")), rows(list));

        
        // rowShowing finds the row by its text, so the check does not depend on the row's
        // position.
        rowShowing(list, "Spanish League").performClick();
        // awaitStarted waits for the queued intent of that class and builds the activity from it.
        CompetitionActivity page = awaitStarted(CompetitionActivity.class);
        assertEquals("Spanish League", ((CollapsingToolbarLayout) page.findViewById(R.id.collapsing_toolbar)).getTitle());

        // containsAll ignores the order of the standings, checking only that every team is listed.
        idleUntil("the standings", () -> texts(page.findViewById(R.id.ranking_component)).containsAll(
                Arrays.asList("Costa Real", "Villa Sol", "Norte Atletico", "Puerto Azul")));
        // The current round (the live match's) is selected and its matches shown; another round shows its own.
        Spinner rounds = (Spinner) page.findViewById(R.id.rounds_spinner);
        // Both the spinner's label and the rows must match, so the wait ends only once the current
        // round is selected and its matches are shown.
        idleUntil("the current round's matches", () -> "Week 2".equals(String.valueOf(rounds.getSelectedItem()))
                && new HashSet<>(matchRows(page.findViewById(R.id.matches_component)))
                .equals(new HashSet<>(Arrays.asList("Costa Real v Villa Sol", "Norte Atletico v Puerto Azul"))));
        // Index 2 is the third entry of the rounds spinner, the round labelled week 3 in the wait
        // below.
        rounds.setSelection(2);
        idleUntil("week 3's matches", () -> new HashSet<>(matchRows(page.findViewById(R.id.matches_component)))
                .equals(new HashSet<>(Arrays.asList("Puerto Azul v Costa Real", "Villa Sol v Norte Atletico"))));
        idleUntil("the news", () -> texts(page.findViewById(R.id.articles_component)).contains("Costa Real edge Norte Atletico in a tense derby"));
        // Top scorers first; the spinner's second entry shows the yellow cards.
        RecyclerView players = (RecyclerView) page.findViewById(R.id.players_recycler_view);
        idleUntil("the scorers", () -> players.getAdapter() != null && texts(row(players, 0)).containsAll(Arrays.asList("Ruben Alcala", "3")));
        // The expected name is read from the API for competition "726" rather than written in, so
        // it follows whatever the server lists first.
        String firstBooked = RestClient.getApi().getCompetitionStatsPlayers("726").toBlocking().first().getYellowCards().get(0).getName();
        ((Spinner) page.findViewById(R.id.players_spinner)).setSelection(1);
        // The spinner change refills the same RecyclerView, so row 0 is read again until it holds
        // the booked player.
        idleUntil("the yellow cards", () -> texts(row(players, 0)).contains(firstBooked));
    }

    @Test
    public void cupOpenedByIdShowsItsGroupsAndTheMatchesOfARound() {
        // Opened directly by id, with no dispatcher and no home screen.
        CompetitionActivity page = Robolectric.buildActivity(CompetitionActivity.class,
                new Intent().putExtra("EXTRA_ID", "300")).setup().get();
        idleUntil("the header", () -> "Continental Cup".equals(String.valueOf(((CollapsingToolbarLayout) page.findViewById(R.id.collapsing_toolbar)).getTitle())));
        idleUntil("the groups", () -> texts(page.findViewById(R.id.ranking_component)).containsAll(
                Arrays.asList("Group A", "FC Nordhafen", "Costa Real", "Riverside United", "Sporting Marina", "Group B")));
        // A cup's rounds are sent as round ids (a league's as game weeks).
        Spinner rounds = (Spinner) page.findViewById(R.id.rounds_spinner);
        // Three entries in the spinner means the cup's round list has arrived.
        idleUntil("the rounds", () -> rounds.getAdapter() != null && rounds.getAdapter().getCount() == 3);
        rounds.setSelection(0);
        idleUntil("matchday 1", () -> matchRows(page.findViewById(R.id.matches_component)).contains("Costa Real v Riverside United"));
        List<String> shown = matchRows(page.findViewById(R.id.matches_component));
        // A match from another round must not be listed; the message prints the rows that were
        // shown.
        assertTrue(shown.toString(), !shown.contains("Riverside United v FC Nordhafen"));
    }

    @Test
    public void countryItemOfTheDrawerOpensItsTableMatchesAndNews() {
        startDispatcher();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The country row is taken from the home screen's drawer by its text.
        rowShowing(drawer(main), "Germany").performClick();
        CountryActivity page = awaitStarted(CountryActivity.class);

        // The title is checked at once, without waiting for any request.
        assertEquals("Germany", page.getSupportActionBar().getTitle());
        idleUntil("the table", () -> texts(page.findViewById(R.id.ranking_component)).containsAll(
                Arrays.asList("FC Nordhafen", "SV Bergstadt", "Eintracht Waldau", "Rheinfeld SC")));
        idleUntil("the upcoming matches", () -> matchRows(page.findViewById(R.id.matches_component)).contains("FC Nordhafen v Eintracht Waldau"));
        List<String> shown = matchRows(page.findViewById(R.id.matches_component));
        // Played matches are left out of the upcoming list; the message prints what was shown.
        assertTrue("played matches are not upcoming: " + shown, !shown.contains("FC Nordhafen v SV Bergstadt"));
        idleUntil("the news", () -> texts(page.findViewById(R.id.articles_component)).contains("Nordhafen stay top after win over Bergstadt"));
    }
}
