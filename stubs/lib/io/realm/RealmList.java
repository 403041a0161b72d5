/*
 * Stand-in for Realm 0.87's io.realm.RealmList (realm-android, not served), written for this
 * project from its callers: the list type of the models' to-many fields.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmObject> extends ArrayList<E> {

    public RealmList() {
    }
}
