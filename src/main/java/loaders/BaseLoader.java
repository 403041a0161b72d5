/*
 * Base for loaders: it keeps the Context they work in and a LayoutInflater created from it, which
 * subclasses reach through the getters. It also nests a minimal Fragment whose view is blank.
 */
package loaders;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseLoader {
    private Context mContext;
    public LayoutInflater mInflater;

    public BaseLoader(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Replacing the context does not rebuild mInflater; the inflater still comes from the earlier
     * context unless setInflater is called too.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    public void setInflater(LayoutInflater inflater) {
        this.mInflater = inflater;

    }


    /**
     * A Fragment whose onCreateView returns an empty View built from its own context.
     */
    public static class dummyFragment extends Fragment{
        public static dummyFragment newInstance(int number) {
            dummyFragment fragment = new dummyFragment();
            return fragment;
        }
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(getContext());
        }
    }
}
