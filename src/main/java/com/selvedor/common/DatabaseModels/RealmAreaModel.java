package com.selvedor.common.DatabaseModels;

import io.realm.RealmObject;

/**
 * An area (country) as stored in Realm, linked from a stored competition. Field names match
 * AreaModel, because AppUtils copies fields by name.
 */
public class RealmAreaModel extends RealmObject {
    private int id;
    private String name;

    /**
     * Realm needs this no-argument constructor to build instances. Keep it public and empty.
     */
    public RealmAreaModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
