package com.selvedor.common.Utils;

import android.content.Context;
import android.support.v7.widget.ShareActionProvider;
import android.view.View;

/**
 * The support ShareActionProvider without its own action view. The stock view shows a fixed share
 * icon plus a second button with the most recently used app; with no action view the menu item
 * keeps the icon the activity gives it, and a tap opens the provider's sub menu of share targets.
 */
public class CustomShareActionProvider extends ShareActionProvider {

    public CustomShareActionProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        return null;
    }
}
