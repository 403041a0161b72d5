package com.ixnodor.selvedor;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsTheServersNewsAndSignedInUser() {
        startDispatcher();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView news = (RecyclerView) activity.findViewById(com.selvedor.components.articles.R.id.articles_recyclerView);
        idleUntil("the news", () -> shows(activity, "Riverside's Blake named player of the month"));
        assertTrue(news.getAdapter().getItemCount() > 3);
    }
}
