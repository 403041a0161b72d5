/*
 * Stand-in for com.google.android.gms.plus.People (play-services-plus, not served), written for
 * this project from its callers (FragmentSignin).
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public interface People {

    /**
     * The profile of the signed-in user, or null when no user is signed in.
     */
    Person getCurrentPerson(GoogleApiClient googleApiClient);
}
