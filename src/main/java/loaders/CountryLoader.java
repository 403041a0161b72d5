/*
 * Builds a country screen from a HomeIntentModel as a tabbed pager for ranking, matches and news,
 * and logs an analytics page view on each tab selection. Only the two-argument constructor binds
 * the pager and tabs; the one-argument one only calls super and leaves the adapter, pager and tabs
 * unset. The fragments take the competition id or the query from mMenuIntent. inflateContent only
 * notifies the adapter, and POSITION_NONE makes every page rebuild.
 */
package loaders;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.selvedor.common.AnalyticsModule;
import com.selvedor.common.Models.HomeIntentModel;
import com.selvedor.common.Utils.FontTabLayout;
import com.ixnodor.selvedor.R;

import ui.fragments.country_fragments.CountryFragmentMatches;
import ui.fragments.country_fragments.CountryFragmentNews;
import ui.fragments.country_fragments.CountryFragmentTeamsRanking;

public class CountryLoader extends BaseLoader {

    /**
     * Supplies the competition id and query to the fragments, and the second half of each tracked
     * page title.
     */
    private HomeIntentModel mMenuIntent;

    // Views
    private CountryPagerAdapter             mAdapter;
    private ViewPager                       mPager;
    private FontTabLayout                   mTabs;


    /**
     *
     * @param context
     */
    public CountryLoader(Context context) {
        // Binds nothing, so inflateContent would find mAdapter null on an instance made this way.
        super(context);
    }

    /**
     *
     * @param context
     * @param menuIntentModel (HomeIntentModel)
     */
    public CountryLoader(Context context, HomeIntentModel menuIntentModel) {
        super(context);
        this.mMenuIntent = menuIntentModel;

        initAttributes();
    }

    private void initAttributes() {

        AppCompatActivity activity = (AppCompatActivity) getContext();
        FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();

        mAdapter    = new CountryPagerAdapter(fm);
        mPager      = (ViewPager) activity.findViewById(R.id.country_pager);
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(3);
        mPager.setOffscreenPageLimit(3);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                // getItem builds a fresh fragment here, used only to read its arguments. The
                // tracked name is "<title arg> | <menu title>", and nothing is sent when the
                // arguments are null.
                Bundle args = mAdapter.getItem(position).getArguments();
                if (args != null)
                    AnalyticsModule.getInstance(getContext())
                            .trackPageView(String.format("%s | %s", args.getString("title"), mMenuIntent.getTitle()));
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        mTabs       = (FontTabLayout) activity.findViewById(R.id.country_tabs);
        // Populates the tabs from the adapter, then links them to the pager so selection and
        // swiping stay in sync.
        mTabs.setTabsFromPagerAdapter(mAdapter);
        mTabs.setupWithViewPager(mPager);
    }

    public void inflateContent() {
        mAdapter.notifyDataSetChanged();
    }

    public class CountryPagerAdapter extends FragmentStatePagerAdapter {

        private String[] TITLES = null;

        public CountryPagerAdapter(FragmentManager fm) {
            super(fm);

            TITLES = getContext().getResources().getStringArray(R.array.country_tabs_titles);
        }

        @Override
        public int getItemPosition(Object object)
        {
            // Forces every page to be recreated when inflateContent notifies the adapter.
            return FragmentStatePagerAdapter.POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Only indices 0 to 2 are handled and others throw, so the titles array must not hold
            // more than three entries.
            switch (position) {

                case 0: // ranking
                    return CountryFragmentTeamsRanking.newInstance(position, mMenuIntent.getCompetitionId());

                case 1: // matches
                    return CountryFragmentMatches.newInstance(position, mMenuIntent.getCompetitionId());

                case 2: // news
                    return CountryFragmentNews.newInstance(position, mMenuIntent.getQuery());

                default:
                    throw new IllegalArgumentException("Cannot get Fragment at position " + position);
            }
        }
    }
}
