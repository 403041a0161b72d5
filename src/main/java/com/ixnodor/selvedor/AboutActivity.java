package com.ixnodor.selvedor;

import android.os.Bundle;

import com.selvedor.common.SelvedorActivity;

/**
 * Shows the app's about text.
 */
public class AboutActivity extends SelvedorActivity {

    @Override
    public int viewLayout() {
        return R.layout.activity_about;
    }

    @Override
    public void afterInflate(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.about_page_title));
    }

    @Override
    public String objectType() {
        return null;
    }

    @Override
    public boolean isSubChild() {
        return true;
    }

    @Override
    public boolean isSharable() {
        return false;
    }

    @Override
    public boolean isFacebookSharable() {
        return false;
    }
}
