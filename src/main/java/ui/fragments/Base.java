/*
 * Base for the pager fragments: it inflates the layout each subclass names and keeps a loaded flag
 * that subclasses set once their component has run. On each start it writes the title, lowercased
 * with spaces turned into underscores, into a static field that all instances share.
 */
package ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Locale;

public abstract class Base extends Fragment {

    boolean mLoaded = false;
    public static String tagy = "";
    public boolean isLoaded() {
        return mLoaded;
    }

    public void setLoaded(boolean loaded) {
        mLoaded = loaded;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(getLayout(), container, false);

        return view;
    }


    public abstract int getLayout();

    public abstract String getTitle();

    @Override
    public void onStart() {
        super.onStart();
        if(!TextUtils.isEmpty(getTitle())){
            // A title such as "Top Videos" becomes "top_videos"; the fragment started last
            // overwrites the value.
            tagy = getTitle().toLowerCase(Locale.getDefault()).replace(' ', '_');
        }
    }
}
