/*
 * Builds a competition screen: a collapsing header with the competition's name, logo and
 * logo-derived colours, above a tabbed pager of competition sections. With only an id, the loader
 * fetches the model through RestClient on an IO thread and handles it on the main thread; with a
 * model, it fills the screen at once. Both constructors call initAttributes first, because
 * inflateContent and the adapter need the bound views. inflateContent stores the season id and
 * then notifies the adapter. Because getItemPosition returns POSITION_NONE, every page is then
 * rebuilt, and getItem swaps its placeholder fragments for season-specific ones.
 */
package loaders;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvedor.api.R;
import com.selvedor.api.RestClient;
import com.selvedor.common.CrashModule;
import com.selvedor.common.Models.CompetitionModel;
import com.selvedor.common.Utils.FontTabLayout;
import com.selvedor.common.Utils.SmartImageLoader;
import com.selvedor.common.Utils.UrlUtils;
import com.selvedor.common.interfaces.onContentReady;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ui.fragments.competition_fragments.CompetitionFragmentMatches;
import ui.fragments.competition_fragments.CompetitionFragmentNews;
import ui.fragments.competition_fragments.CompetitionFragmentPlayers;
import ui.fragments.competition_fragments.CompetitionFragmentRanking;

public class CompetitionLoader extends BaseLoader {

    /**
     * Loaded from the competition_no drawable in initAttributes.
     */
    Drawable                                mCompetitionLogoDrawable;

    // Data holders
    private String                          mCompetitionId;
    /**
     * Set by the model constructor or by fetchCompetition's onNext; getItem treats null as "not
     * loaded yet".
     */
    private CompetitionModel                mCompetitionModel;
    /**
     * Copied from the model's season in inflateContent; until then getItem returns placeholder
     * pages.
     */
    private String                          mSeasonId;
    /**
     * Optional; inflateContent checks it for null before calling it.
     */
    private onContentReady                  mCallback;

    // Views
    private CompetitionPagerAdapter         mAdapter;
    private ViewPager                       mPager;
    private ImageView                       mCompetitionLogo;
    private AppBarLayout                    mAppBar;
    private FontTabLayout                   mTabs;
    private CollapsingToolbarLayout         mCollapsingToolbar;

    /**
     *
     * @param context
     * @param mCompetitionId (String)
     */
    public CompetitionLoader(Context context, String mCompetitionId, onContentReady callback) {
        super(context);
        this.mCompetitionId = mCompetitionId;
        this.mCallback = callback;

        // Views must be bound before the fetch, since a successful response ends in
        // inflateContent, which writes to them.
        initAttributes();
        fetchCompetition();
    }

    /**
     *
     * @param context
     * @param mCompetitionModel (CompetitionModel)
     */
    public CompetitionLoader(Context context, CompetitionModel mCompetitionModel, onContentReady callback) {
        super(context);
        this.mCompetitionModel = mCompetitionModel;
        // Derives the id from the model, so both constructors leave mCompetitionId set.
        this.mCompetitionId = String.valueOf(this.mCompetitionModel.getId());
        this.mCallback = callback;

        initAttributes();
        // Runs synchronously, so the given model must already carry a season: inflateContent reads
        // getSeason().getId() directly.
        inflateContent();
    }

    private void initAttributes() {

        // The context must be an AppCompatActivity (and so a FragmentActivity), or these casts
        // throw ClassCastException.
        AppCompatActivity activity = (AppCompatActivity) getContext();
        FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();

        // Created while mSeasonId is still null, so the first pages the pager requests are
        // placeholders.
        mAdapter            = new CompetitionPagerAdapter(fm);
        mAppBar             = (AppBarLayout) activity.findViewById(R.id.appbar);
        mPager              = (ViewPager) activity.findViewById(com.ixnodor.selvedor.R.id.competition_pager);
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(4);
        // Keeps up to four pages on each side of the current one alive instead of destroying them
        // when swiped away.
        mPager.setOffscreenPageLimit(4);

        mCompetitionLogoDrawable = getContext().getResources().getDrawable(R.drawable.competition_no);
        mCollapsingToolbar  = (CollapsingToolbarLayout) activity.findViewById(com.ixnodor.selvedor.R.id.collapsing_toolbar);
        mCompetitionLogo    = (ImageView) activity.findViewById(com.ixnodor.selvedor.R.id.competition_logo);
        mTabs               = (FontTabLayout) activity.findViewById(com.ixnodor.selvedor.R.id.competition_tabs);
        // Called after setAdapter so the tabs take their labels from getPageTitle.
        mTabs.setupWithViewPager(mPager);
    }

    /**
     * Fetch competition from remote server
     */
    public void fetchCompetition() {

        // The request runs on an IO thread and its callbacks arrive on the Android main thread.
        RestClient.getApi().getCompetitionDetails(mCompetitionId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<CompetitionModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(CompetitionModel competition) {
                        // Drops the result once the activity is finishing, so no views are touched
                        // during teardown.
                        if (((Activity) getContext()).isFinishing()) {
                            return;
                        }
                        mCompetitionModel = competition;

                        Log.e("Competitiom", mCompetitionModel.toString());

                        ((Activity)getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                inflateContent();
                            }
                        });
                    }
                });
    }

    private void inflateContent() {
        if (mCallback != null) {
            // The callback gets the name and URL before any view is updated.
            mCallback.onContentReady(mCompetitionModel.getName(), mCompetitionModel.getUrl());
        }


        // Must be set before notifyDataSetChanged at the end, or getItem would keep returning
        // placeholders.
        mSeasonId = mCompetitionModel.getSeason().getId();

        mCollapsingToolbar.setTitle(mCompetitionModel.getName());

        // The font path comes from the FONT_REGULAR string resource, and one Typeface serves both
        // the expanded and collapsed title.
        final Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
                getContext().getString(R.string.FONT_REGULAR));
        mCollapsingToolbar.setCollapsedTitleTypeface(typeface);
        mCollapsingToolbar.setExpandedTitleTypeface(typeface);

        // The logo and colour theming happen only when a non-empty large logo URL exists;
        // otherwise the header keeps its layout defaults.
        if (mCompetitionModel.getLogo() != null && !TextUtils.isEmpty(mCompetitionModel.getLogo().getLarge())) {

            SmartImageLoader smartLoader = new SmartImageLoader(getContext());
            smartLoader.load(UrlUtils.autoSchemaUrl(mCompetitionModel.getLogo().getLarge()), new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    mCompetitionLogo.setImageBitmap(bitmap);

                    try {
                        // Palette generation is asynchronous, so the colours arrive after the
                        // bitmap is already shown.
                        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(Palette palette) {
                                if (palette == null)
                                    return;

                                // The vibrant swatch sets the title colours. Tabs get its title
                                // text colour for both the normal and selected states, so
                                // selection is not shown by colour.
                                Palette.Swatch mute = palette.getVibrantSwatch();
                                if (mute != null) {
                                    mCollapsingToolbar.setExpandedTitleColor(mute.getBodyTextColor());
                                    mCollapsingToolbar.setCollapsedTitleTextColor(mute.getBodyTextColor());
                                    mTabs.setTabTextColors(mute.getTitleTextColor(), mute.getTitleTextColor());
                                }

                                // The colour is read only after a null check on the swatch, so the
                                // fallback 0 passed to getLightVibrantColor is never the returned
                                // value.
                                if (palette.getLightVibrantSwatch() != null) {
                                    int color    = palette.getLightVibrantColor(0);
                                    mCollapsingToolbar.setBackgroundColor(color);
                                    mCollapsingToolbar.setContentScrimColor(color);
                                    mCollapsingToolbar.setStatusBarScrimColor(color);

                                    mAppBar.setBackgroundColor(color);
                                    mTabs.setBackgroundColor(color);
                                }
                            }
                        });
                    } catch (Exception ex) {
                        // Palette failures are only logged, so the logo stays visible with default
                        // colours.
                        new CrashModule().log("Team Color", ex.getMessage());
                    }

                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });

        }

        // Combined with POSITION_NONE, this makes the pager discard every page and call getItem
        // again with the new season.
        mAdapter.notifyDataSetChanged();
    }

    public class CompetitionPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Loaded from a string array resource; its length sets the page count, so each index must
         * be handled by getItem.
         */
        private String[] TITLES = null;

        public CompetitionPagerAdapter(FragmentManager fm) {
            super(fm);

            TITLES = getContext().getResources().getStringArray(com.ixnodor.selvedor.R.array.competition_tabs_titles);
        }

        @Override
        public int getItemPosition(Object object)
        {
            // Reports every page as gone, which forces a full rebuild on each
            // notifyDataSetChanged.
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
        public void destroyItem(ViewGroup container, int position, Object object) {
            try {
                // An IllegalStateException from the fragment manager is printed and swallowed, so
                // paging continues.
                super.destroyItem(container, position, object);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        @Override
        public Parcelable saveState() {
            Parcelable parcel = null;

            try {
                // If saving fails, null is returned and the pager has no page state to restore.
                parcel = super.saveState();
            } catch (Exception ex) { }

            return parcel;
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment;

            // Either value missing gives a placeholder page, so a model without a loaded season
            // never reaches the real fragments.
            if (mSeasonId == null | mCompetitionModel == null) {
                fragment = dummyFragment.newInstance(position);
            } else {
                switch (position) {

                    case 0:
                        // Players
                        fragment = CompetitionFragmentPlayers.newInstance(position, mSeasonId);
                        break;

                    case 1:
                        // Standings
                        fragment = CompetitionFragmentRanking.newInstance(position,String.valueOf(mSeasonId));

                        break;

                    case 2:
                        // Matches
                        fragment = CompetitionFragmentMatches.newInstance(position, mSeasonId, mCompetitionModel.getFormat());
                        break;

                    case 3:
                        // News
                        fragment = CompetitionFragmentNews.newInstance(position,
                                String.valueOf(mCompetitionModel.getId()));
                        break;

                    default:
                        // Any index past 3 gets a placeholder page.
                        fragment = dummyFragment.newInstance(position);
                        break;
                }
            }

            return fragment;
        }
    }
}
