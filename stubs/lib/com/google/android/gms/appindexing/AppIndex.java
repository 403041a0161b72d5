/*
 * Stand-in for com.google.android.gms.appindexing.AppIndex (play-services-appindexing, not served),
 * written for this project from its callers (AppIndexerModule). The App Indexing service is not
 * reached: API connects a local client at once (so GoogleApiClient.Builder.addApi works), and
 * AppIndexApi.start and end log the action. start's result is success when the client is connected,
 * else API_NOT_CONNECTED; end's is always success.
 */
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.LocalApi;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public final class AppIndex {

    private static final String TAG = "AppIndex";

    public static final Api<Api.ApiOptions.NoOptions> API = LocalApi.create("AppIndex.API");

    public static final AppIndexApi AppIndexApi = new AppIndexApi() {
        @Override
        public PendingResult<Status> start(GoogleApiClient apiClient, Action action) {
            if (apiClient == null || !apiClient.isConnected()) {
                return PendingResults.immediatePendingResult(
                        new Status(CommonStatusCodes.API_NOT_CONNECTED, "The client is not connected"));
            }
            Log.i(TAG, "start " + action);
            return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.SUCCESS));
        }

        @Override
        public PendingResult<Status> end(GoogleApiClient apiClient, Action action) {
            Log.i(TAG, "end " + action);
            return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.SUCCESS));
        }
    };

    private AppIndex() {
    }
}
