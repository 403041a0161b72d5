/*
 * Writes data into the Realm caches on the IntentService worker thread, using the intent action to
 * decide what to save. Each action reads one Parceler-wrapped extra: an article list, a match list
 * or a single match. These are passed to ArticlesModule or MatchesModule. Intents without extras
 * are ignored, and any exception is logged through CrashModule and not thrown again.
 */
package com.selvedor.common;

import android.app.IntentService;
import android.content.Intent;

import com.selvedor.common.Models.ArticleModel;
import com.selvedor.common.Models.MatchModel;

import java.util.List;

import org.parceler.Parcels;

public class BackgroundDataHandler extends IntentService {
    private static final String TAG = BackgroundDataHandler.class.getSimpleName();

    public BackgroundDataHandler() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            if (intent != null && intent.getExtras() != null) {
                // Each action string pairs with its own extra key; an unrecognized action does
                // nothing.
                if (intent.getAction().equals("BROADCAST_PLEASE_CACHE_THESE_ARTICLES")) {
                    List<ArticleModel> articles = Parcels.unwrap(intent.getParcelableExtra("EXTRA_CACHE_ARTICLES_LIST"));
                    ArticlesModule.getInstance(getApplicationContext()).saveArticles(articles);
                } else if (intent.getAction().equals("BROADCAST_PLEASE_CACHE_THESE_MATCHES")) {
                    List<MatchModel> matches = Parcels.unwrap(intent.getParcelableExtra("EXTRA_CACHE_MATCHES_LIST"));
                    MatchesModule.getInstance(getApplicationContext()).saveMatches(matches);
                } else if (intent.getAction().equals("BROADCAST_PLEASE_CACHE_THIS_MATCHES")) {
                    MatchModel match = Parcels.unwrap(intent.getParcelableExtra("EXTRA_CACHE_MATCH"));
                    MatchesModule.getInstance(getApplicationContext()).saveMatch(match);
                }
            }
        } catch (Exception e) {
            // Only the exception message is logged; the intent is dropped.
            new CrashModule().log(TAG, e.getMessage());
        }
    }
}
