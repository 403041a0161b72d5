package com.ixnodor.selvedor;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Look-ups shared by the competition, country, team and player page tests: rows of a list (scrolled into view),
 * the drawer's rows, the match rows of a list, and the wait for a screen the app opens after a delay.
 */
abstract class PagesTestBase extends AppTestBase {

    /** Waits, letting the clock run (the drawer dispatches after a delay), until the app starts an activity of the type. */
    static <T extends Activity> T awaitStarted(Class<T> type) {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent;
            // The start-up live-matches check may open its screen meanwhile; other screens are passed over.
            while ((intent = nextStartedActivity()) != null) {
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    return Robolectric.buildActivity(type, intent).setup().get();
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("expected " + type.getSimpleName() + " to start");
        return null;
    }

    /** The texts of every row of a list, each row scrolled into view. */
    static List<List<String>> rows(RecyclerView list) {
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(texts(row(list, i)));
        }
        return rows;
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idleUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first row of a list showing the text. */
    static View rowShowing(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text + " in " + rows(list));
    }

    static RecyclerView drawer(MainActivity main) {
        return (RecyclerView) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
    }

    /** "team A v team B" for each match row laid out under the view (team A is on the right). */
    static List<String> matchRows(View root) {
        List<String> out = new ArrayList<>();
        collectMatches(root, out);
        return out;
    }

    private static void collectMatches(View view, List<String> out) {
        TextView right = (TextView) view.findViewById(R.id.match_team_title_right);
        if (right == null) {
            return;
        }
        if (view instanceof RecyclerView || !(view.getParent() instanceof RecyclerView)) {
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    collectMatches(((android.view.ViewGroup) view).getChildAt(i), out);
                }
            }
            return;
        }
        TextView left = (TextView) view.findViewById(R.id.match_team_title_left);
        out.add(right.getText() + " v " + left.getText());
    }
}
