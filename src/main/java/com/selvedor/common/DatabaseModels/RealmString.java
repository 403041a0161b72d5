package com.selvedor.common.DatabaseModels;

import io.realm.RealmObject;

/**
 * One string of a stored list (for example a match's TV channels). Realm lists hold only Realm
 * objects, so each plain string is wrapped in one of these.
 */
public class RealmString extends RealmObject {
    private String value;

    /**
     * Realm needs this no-argument constructor to build instances. Keep it public and empty.
     */
    public RealmString() {
    }

    public RealmString(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
