/*
 * Stand-in for Realm 0.87's io.realm.RealmConfiguration (realm-android, not served), written for
 * this project from its callers. Names the store: "default.realm" in the context's files dir.
 */
package io.realm;

import android.content.Context;

import java.io.File;

public final class RealmConfiguration {

    private static final String DEFAULT_REALM_NAME = "default.realm";

    private final File realmFile;

    private RealmConfiguration(Builder builder) {
        this.realmFile = new File(builder.folder, DEFAULT_REALM_NAME);
    }

    String getPath() {
        return realmFile.getAbsolutePath();
    }

    public static class Builder {
        private final File folder;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("A non-null Context must be provided");
            }
            this.folder = context.getFilesDir();
        }

        /**
         * The in-memory store keeps no schema version between runs, so no migration is ever
         * needed and nothing is deleted.
         */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
