/*
 * Stand-in for com.google.android.gms.appindexing.Action (play-services-appindexing, not served),
 * written for this project from its callers (AppIndexerModule): a user action on an app page, by
 * schema.org type, page name, web URL and app URI.
 */
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Action {

    private final String actionType;
    private final String objectName;
    private final Uri objectId;
    private final Uri objectAppUri;

    private Action(String actionType, String objectName, Uri objectId, Uri objectAppUri) {
        this.actionType = actionType;
        this.objectName = objectName;
        this.objectId = objectId;
        this.objectAppUri = objectAppUri;
    }

    public static Action newAction(String actionType, String objectName, Uri objectId, Uri objectAppUri) {
        return new Action(actionType, objectName, objectId, objectAppUri);
    }

    @Override
    public String toString() {
        return actionType + " \"" + objectName + "\" " + objectId + " " + objectAppUri;
    }
}
