/*
 * Drives the betting features end to end under Robolectric: the home screen opened on its betting
 * page, the make-bet screen, sharing through the Facebook dialog, and the leaderboard. Helpers
 * find a match's row in the betting RecyclerView by match id and scroll it into view, so its
 * holder is bound before texts are read or clicks made. A click only queues an intent in
 * Robolectric's list of started activities; the test waits for the wanted intent and builds the
 * next screen from it. Bets are checked against the server through RestClient with the signed-in
 * user's token, so signIn must run before serverBet.
 */
package com.ixnodor.selvedor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.facebook.internal.NativeProtocol;
import com.michaelnovakjr.numberpicker.NumberPicker;
import com.selvedor.api.RestClient;
import com.selvedor.common.Models.BettingMatchModel;
import com.selvedor.common.Models.HomeIntentModel;
import com.selvedor.common.Models.UserBettingModel;
import com.selvedor.common.Models.UserModel;
import com.selvedor.components.matches.adapters.CalendarMatchAdapter;
import com.selvedor.components.user.LoginActivity;
import com.selvedor.components.user.UserModule;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Betting: the home screen's betting page, making and sharing a bet, the leaderboard. */
public class BettingTest extends AppTestBase {

    /** Starts the home screen on its betting page and returns that page's match list once filled. */
    private static RecyclerView openBettingPage() {
        // The home screen reads a parcelled HomeIntentModel under EXTRA_HOME_OBJECT; key
        // "position" with value "betting" asks it to open on that page.
        HomeIntentModel page = new HomeIntentModel();
        page.setKey("position");
        page.setValue("betting");
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("EXTRA_HOME_OBJECT", Parcels.wrap(page));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<position>", so
        // this tag finds the pager's fragment at position 3 once it has been created.
        String tag = "android:switcher:" + R.id.home_pager + ":3";
        idleUntil("the betting page", () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Fragment betting = activity.getSupportFragmentManager().findFragmentByTag(tag);
        RecyclerView list = (RecyclerView) betting.getView().findViewById(R.id.matches_recyclerView);
        // A non-empty adapter means the matches request has come back; before that every rowView
        // lookup would throw.
        idleUntil("the betting matches", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The texts of the betting match's row: team B, its score, time (twice), team A's score, team A. */
    private static List<String> row(RecyclerView list, int matchId) {
        // The tests read this list by index in the order texts() gives: 0 team B, 1 team B's
        // score, 4 team A's score, 5 team A.
        return texts(rowView(list, matchId));
    }

    /** The bet shown on the match's row, or null while the list is loading again. */
    private static String betOf(RecyclerView list, int matchId) {
        // After a login or logout the page reloads and may briefly have no adapter; null lets the
        // caller's idleUntil poll again instead of failing.
        if (list.getAdapter() == null) {
            return null;
        }
        // Checking the items first keeps rowView from throwing its AssertionError while the
        // reloaded list does not yet hold this match.
        for (Object item : ((CalendarMatchAdapter) list.getAdapter()).getItems()) {
            if (item instanceof BettingMatchModel && ((BettingMatchModel) item).getId() == matchId) {
                return row(list, matchId).get(1);
            }
        }
        return null;
    }

    /**
     * Finds the adapter position of the match with this id, scrolls there and waits until
     * RecyclerView binds a holder, because a row off screen has no view to read or click.
     */
    private static View rowView(RecyclerView list, int matchId) {
        CalendarMatchAdapter adapter = (CalendarMatchAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItems().get(i);
            if (item instanceof BettingMatchModel && ((BettingMatchModel) item).getId() == matchId) {
                // Copied into a final local so the lambda below can capture it.
                final int position = i;
                list.scrollToPosition(position);
                idleUntil("the row of " + matchId, () -> list.findViewHolderForAdapterPosition(position) != null);
                return list.findViewHolderForAdapterPosition(position).itemView;
            }
        }
        // The message lists the adapter's items, showing what the list held when the id was not
        // found.
        throw new AssertionError("no betting match " + matchId + " in " + adapter.getItems());
    }

    /** Forgets the activities started so far. */
    static void drainStarted() {
        // Each call consumes one queued intent and returns null once the queue is empty.
        while (nextStartedActivity() != null) {
            // skip
        }
    }

    /**
     * Waits until the app starts an activity of this type, passing over others (the home screen opens the live
     * matches when its request comes back), and returns its intent.
     */
    static Intent started(Class<?> type) {
        // A one-element array lets the lambda keep the intent it finds, since captured locals must
        // be effectively final.
        Intent[] found = new Intent[1];
        idleUntil(type.getSimpleName() + " to start", () -> {
            // Intents of other types read before the match are consumed and dropped; the loop
            // stops at the first match, so later intents stay queued.
            for (Intent next = nextStartedActivity(); next != null && found[0] == null; next = nextStartedActivity()) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static <T extends Activity> T openStarted(Class<T> type) {
        // The activity is built from the exact intent the app sent, so its extras reach onCreate.
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    private static UserBettingModel serverBet(int matchId) {
        // Blocks on the first emission of the user's bets; when no bet has this match id the
        // method returns null.
        for (UserBettingModel bet : RestClient.getApi().getUserBettingMatches(
                UserModule.getFormattedToken(RuntimeEnvironment.getApplication())).toBlocking().first()) {
            if (bet.getId() == matchId) {
                return bet;
            }
        }
        return null;
    }

    @Test
    public void signedInUserSeesBetsThenMakesAndSharesOne() {
        // a normal permission, granted on install; the Facebook dialog checks it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // signIn stores the token that serverBet and the page's bet requests use.
        signIn();
        startDispatcher();
        RecyclerView list = openBettingPage();
        // 4005 Puerto Azul (A) v Costa Real (B): the seed bet 1-2
        assertEquals(Arrays.asList("Costa Real", "2", "1", "Puerto Azul"), Arrays.asList(row(list, 4005).get(0),
                row(list, 4005).get(1), row(list, 4005).get(4), row(list, 4005).get(5)));

        // 4066 Sporting Marina (A) v Costa Real (B), in three days
        rowView(list, 4066).performClick();
        // The row click only queued an intent; the make-bet screen is built here from it.
        MakeBetActivity page = openStarted(MakeBetActivity.class);
        assertTrue(shows(page, "Sporting Marina vs Costa Real"));
        ((NumberPicker) page.findViewById(R.id.score_picker_right)).setCurrent(4);
        ((NumberPicker) page.findViewById(R.id.score_picker_left)).setCurrent(3);
        // Right picker 4 and left picker 3 are stored as score A 4 and score B 3, as the server
        // reads below show; on the list that becomes "3" at index 1 (team B) and "4" at index 4
        // (team A).
        page.findViewById(R.id.make_bet_btn_send).performClick();
        idleUntil("the saved bet", () -> shows(page, "Your bet has been saved."));
        assertEquals(4, serverBet(4066).getScoreA());
        assertEquals(3, serverBet(4066).getScoreB());
        // The list refreshes on its own after the save, hence a wait rather than a direct check.
        idleUntil("the bet on the list", () -> row(list, 4066).get(1).equals("3") && row(list, 4066).get(4).equals("4"));

        // share: the Facebook dialog opens; its answer (a post id) goes to the server
        View share = page.getWindow().getDecorView().findViewById(R.id.make_bet_btn_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // Sharing starts FacebookActivity for a result; the test answers it itself with a protocol
        // result intent whose bundle carries a post id.
        Intent dialog = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.FacebookActivity", dialog.getComponent().getClassName());
        Bundle posted = new Bundle();
        // nanoTime makes the post id differ from run to run, so the server check cannot pass on an
        // id stored by an earlier run.
        String postId = "fbpost-" + System.nanoTime();
        posted.putString("post_id", postId);
        shadowOf(page).receiveResult(dialog, Activity.RESULT_OK, NativeProtocol.createProtocolResultIntent(dialog, posted, null));
        // The toast appears only after the server call, so it is polled.
        idleUntil("the shared bet", () -> "Your prediction was shared.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(postId, serverBet(4066).getFacebookPostId());
        page.findViewById(R.id.make_bet_btn_close).performClick();
        assertTrue(page.isFinishing());

        // the list's match now carries the bet: the page opens on it, to edit it
        rowView(list, 4066).performClick();
        // The same row opened again: the pickers start from the stored bet and the screen offers
        // to edit it.
        MakeBetActivity again = openStarted(MakeBetActivity.class);
        assertEquals(4, ((NumberPicker) again.findViewById(R.id.score_picker_right)).getCurrent());
        assertEquals(3, ((NumberPicker) again.findViewById(R.id.score_picker_left)).getCurrent());
        assertTrue(shows(again, "Edit my prediction"));
    }

    @Test
    public void signedOutUserIsSentToTheLoginAndSeesBetsOnceLoggedIn() {
        // No signIn here, so the page loads without a user.
        startDispatcher();
        RecyclerView list = openBettingPage();
        // With no user the bet slot of a match shows "?".
        assertEquals("?", row(list, 4005).get(1));

        // played and playing matches take no bet
        rowView(list, 4001).performClick();
        // Played and live matches answer the click with a toast and start no screen.
        assertEquals("This match was played: predictions are closed.", ShadowToast.getTextOfLatestToast());
        rowView(list, 4003).performClick();
        assertEquals("This match is under way: predictions are closed.", ShadowToast.getTextOfLatestToast());

        rowView(list, 4005).performClick();
        assertEquals("Please sign in first.", ShadowToast.getTextOfLatestToast());
        // started only consumes the login intent to prove it was asked for; the login screen
        // itself is never built.
        started(LoginActivity.class);

        // the login and the logout reload the page
        UserModel user = signIn();
        // The test relies on setConnected to make the open betting page reload with the user's
        // bets, as the wait below shows.
        UserModule.getInstance(list.getContext()).setConnected(user, true, true, null, null);
        idleUntil("the user's bets", () -> "2".equals(betOf(list, 4005)));
        // Disconnecting reloads the page again and the bet slot returns to "?".
        UserModule.getInstance(list.getContext()).disconnect(true);
        idleUntil("no bets", () -> "?".equals(betOf(list, 4005)));
    }

    /**
     * Clicks the home screen's menu item with id 102 and builds the leaderboard screen that click
     * starts.
     */
    private static LeaderBoardActivity openLeaderBoardFromHome() {
        startDispatcher();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(home).clickMenuItem(102);
        LeaderBoardActivity board = openStarted(LeaderBoardActivity.class);
        ListView users = (ListView) board.findViewById(R.id.betting_listview_leaderboard);
        // More than three children covers the user's row plus the three ranked rows the tests read
        // at indexes 0 to 3.
        idleUntil("the leaderboard", () -> users.getAdapter() != null && users.getChildCount() > 3);
        return board;
    }

    @Test
    public void leaderboardShowsTheUserThenTheUsersByPoints() {
        signIn();
        ListView users = (ListView) openLeaderBoardFromHome().findViewById(R.id.betting_listview_leaderboard);
        // Child 0 is the user's own row, with no rank; ranked rows follow from child 1 in falling
        // order of points.
        assertEquals(Arrays.asList("Sam Carter", "4 pts"), texts(users.getChildAt(0)));
        assertEquals(Arrays.asList("1", "Lina Haddad", "6 pts"), texts(users.getChildAt(1)));
        assertEquals(Arrays.asList("2", "Sam Carter", "4 pts"), texts(users.getChildAt(2)));
        assertEquals(Arrays.asList("3", "Omar Benali", "2 pts"), texts(users.getChildAt(3)));
    }

    @Test
    public void leaderboardShowsWhenTheUsersScoreFails() {
        signIn();
        // An invalid token makes the user's score request fail; the list still loads, without a
        // header, so ranked rows start at child 0.
        UserModule.getInstance(RuntimeEnvironment.getApplication()).saveAuthToken("expired");
        ListView users = (ListView) openLeaderBoardFromHome().findViewById(R.id.betting_listview_leaderboard);
        assertEquals(0, users.getHeaderViewsCount());
        assertEquals(Arrays.asList("1", "Lina Haddad", "6 pts"), texts(users.getChildAt(0)));
    }
}
