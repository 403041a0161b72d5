/*
 * Stand-in for Realm 0.87's io.realm.RealmResults (realm-android, not served), written for this
 * project from its callers. A read-only list of copies of the stored objects; clear() deletes the
 * stored objects themselves (inside a transaction), as Realm does.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final List<E> copies;
    private final List<E> stored;

    RealmResults(Realm realm, List<E> copies, List<E> stored) {
        this.realm = realm;
        this.copies = copies;
        this.stored = stored;
    }

    @Override
    public E get(int location) {
        return copies.get(location);
    }

    @Override
    public int size() {
        return copies.size();
    }

    @Override
    public void clear() {
        realm.delete(stored);
        stored.clear();
        copies.clear();
    }
}
