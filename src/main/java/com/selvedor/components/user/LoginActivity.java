package com.selvedor.components.user;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;

import com.selvedor.common.SelvedorActivity;

/**
 * Sign-in screen: FragmentSignin in fragmentParentViewGroup under the support action bar. The
 * sign-up form replaces it on the back stack; the title follows whichever is shown. FragmentSignin
 * finishes this activity once the user is connected.
 */
public class LoginActivity extends SelvedorActivity {

    @Override
    public int viewLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void afterInflate(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.login_title));

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentParentViewGroup, new FragmentSignin(), "FragmentSignin")
                    .commit();
        }

        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    getSupportActionBar().setTitle(getString(R.string.login_title));
                }
            }
        });
    }

    @Override
    public boolean isSubChild() {
        return true;
    }

    @Override
    public String objectType() {
        return null;
    }

    @Override
    public void handleIntent(Parcelable object) {
        //do nothing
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
