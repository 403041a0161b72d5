/*
 * Stand-in for Realm 0.87's io.realm.RealmQuery (realm-android, not served), written for this
 * project from its callers: only where(Class).findAll() is used, with no conditions.
 */
package io.realm;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmResults<E> findAll() {
        return realm.findAll(clazz);
    }
}
