/*
 * Stand-in for com.google.android.gms.plus.Account (play-services-plus, not served), written for
 * this project from its callers (FragmentSignin).
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

public interface Account {

    /**
     * The e-mail of the signed-in account, or null when no account is signed in.
     */
    String getAccountName(GoogleApiClient googleApiClient);
}
