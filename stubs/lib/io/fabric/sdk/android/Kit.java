/*
 * Stand-in for Fabric's io.fabric.sdk.android.Kit (io.fabric.sdk.android:fabric, not served),
 * written for this project from its callers: the type of the kits passed to Fabric.with.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
