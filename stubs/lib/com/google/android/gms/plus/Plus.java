/*
 * Stand-in for com.google.android.gms.plus.Plus (play-services-plus, not served), written for this
 * project from its callers (FragmentSignin). The Google+ service is not reached: API connects a
 * local client at once (so GoogleApiClient.Builder.addApi works), and AccountApi / PeopleApi
 * answer as the service does when no account is signed in: null.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.LocalApi;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {

    public static final Api<Api.ApiOptions.NoOptions> API = LocalApi.create("Plus.API");

    public static final Account AccountApi = new Account() {
        @Override
        public String getAccountName(GoogleApiClient googleApiClient) {
            return null;
        }
    };

    public static final People PeopleApi = new People() {
        @Override
        public Person getCurrentPerson(GoogleApiClient googleApiClient) {
            return null;
        }
    };

    private Plus() {
    }
}
