package com.selvedor.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

/**
 * Used to dispatch native events and their data to Local Broadcast Receiver
 */
public class DispatchSender {
    /**
     * Builder style: every setter returns this so calls chain, and nothing is dispatched until
     * send().
     */
    private Context mContext;
    private Intent mDispatcherIntent;
    private boolean mLoginRequired = false;

    public DispatchSender(Context mContext) {
        this.mContext = mContext;
        mDispatcherIntent = new Intent();
    }

    /**
     * Define unique name (the intent action) to know the class destination in the listener
     */
    public DispatchSender setClassName(String className) {
        // The action is the only routing key. A receiver gets the broadcast only if its
        // IntentFilter lists this exact action.
        mDispatcherIntent.setAction(className);
        return this;
    }

    /**
     * Get the class name to know from it the source
     */
    public String getClassName() {
        return mDispatcherIntent.getAction();
    }

    /**
     * Add requested item id into the Intent
     */
    public DispatchSender setId(String id) {
        // This key matches the "EXTRA_ID" extra that SelvedorActivity reads as an object id.
        mDispatcherIntent.putExtra("EXTRA_ID", id);
        return this;
    }

    /**
     * Add Data url into the Intent
     */
    public DispatchSender setData(String url) {
        mDispatcherIntent.setData(Uri.parse(url));
        return this;
    }

    /**
     * Add a new String extra data into the Intent.
     */
    public DispatchSender setStringExtra(String name, String objectJson) {
        mDispatcherIntent.putExtra(name, objectJson);
        return this;
    }

    /**
     * Add a new Object Parcelable extra data into the Intent.
     * Perfect to easily pass objects through intents.
     */
    public DispatchSender setParcelableExtra(String name, Parcelable parcelable) {
        mDispatcherIntent.putExtra(name, parcelable);
        return this;
    }

    /**
     * Attach a bundle of views into the Intent.
     */
    public DispatchSender setViews(Bundle bundle) {
        mDispatcherIntent.putExtra("bundle", bundle);
        return this;
    }

    /**
     * Set the origin of the dispatched intent
     */
    public DispatchSender setOrigin(String origin) {
        mDispatcherIntent.putExtra("origin", origin);
        return this;
    }

    /**
     * Set whether sending requires a logged in user
     */
    public DispatchSender needLogin(boolean loginRequired) {
        this.mLoginRequired = loginRequired;
        return this;
    }

    /**
     * Send Data using Local Broadcast Receiver
     */
    public void send() {
        // When login is required the built intent is dropped, not queued. The user sees a toast
        // and the login-page action is sent instead. That new sender has login off, so it cannot
        // recurse.
        if (this.mLoginRequired) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.user_should_be_logged), Toast.LENGTH_SHORT).show();
            // Forward to login page
            new DispatchSender(mContext).setClassName("BROADCAST_PLEASE_OPEN_LOGIN_PAGE").send();
        } else {
            // Delivered only to receivers registered in this process.
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(mDispatcherIntent);
        }
    }
}
