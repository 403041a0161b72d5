/*
 * Stand-in for Realm 0.87's io.realm.RealmObject (realm-android, not served), written for this
 * project from its callers: the base class of the stored models. The stand-in store works on the
 * models' own fields, so nothing is kept here.
 */
package io.realm;

public abstract class RealmObject {

    protected RealmObject() {
    }
}
