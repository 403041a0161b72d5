/*
 * Stand-in for com.google.android.gms.plus.model.people.Person (play-services-plus, not served),
 * written for this project from its callers (FragmentSignin): only the members it reads.
 */
package com.google.android.gms.plus.model.people;

public interface Person {

    String getId();

    Name getName();

    String getNickname();

    interface Name {
        String getFamilyName();

        String getGivenName();
    }
}
