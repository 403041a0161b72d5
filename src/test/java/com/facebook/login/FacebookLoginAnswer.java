package com.facebook.login;

import android.content.Intent;

import com.facebook.AccessToken;

/**
 * The tests' stand-in for Facebook's login service: the result that its login screen hands back to the app once
 * the person has signed in, carrying the given access token.
 */
public final class FacebookLoginAnswer {

    private FacebookLoginAnswer() {
    }

    /** The result for the login screen the app started with {@code started}. */
    public static Intent signedIn(Intent started, AccessToken token) {
        LoginClient.Request request = started.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        return new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token));
    }
}
