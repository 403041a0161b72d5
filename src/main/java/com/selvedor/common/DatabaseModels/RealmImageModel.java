package com.selvedor.common.DatabaseModels;

import io.realm.RealmObject;

/**
 * An image (thumbnail and large url) as stored in Realm, linked from a stored article. Field
 * names match ImageModel, because AppUtils copies fields by name.
 */
public class RealmImageModel extends RealmObject {
    private String thumbnail;
    private String large;

    /**
     * Realm needs this no-argument constructor to build instances. Keep it public and empty.
     */
    public RealmImageModel() {
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getLarge() {
        return large;
    }

    public void setLarge(String large) {
        this.large = large;
    }
}
