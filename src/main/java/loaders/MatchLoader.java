/*
 * Builds and refreshes a match screen inside the hosting activity. It wires the toolbar, a
 * collapsing header, a tabbed ViewPager and its tabs, then loads the match over the REST API. A
 * constructor first calls initAttributes to bind the views, then fetchMatch, whose result replaces
 * mMatchModel and drives inflateContent on the main thread. inflateContent rebuilds the toolbar
 * and header views, makes the adapter recreate its fragments from the new model, reports the
 * title, URI and streaming link to the callbacks, applies any requested action, and asks a
 * background service to cache the match.
 */
package loaders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.selvedor.api.R;
import com.selvedor.api.RestClient;
import com.selvedor.common.AppUtils;
import com.selvedor.common.BackgroundDataHandler;
import com.selvedor.common.Models.MatchModel;
import com.selvedor.common.Network;
import com.selvedor.common.Utils.FontTabLayout;
import com.selvedor.common.interfaces.onContentReady;
import com.selvedor.common.interfaces.onMatchReady;
import com.selvedor.components.matches.MatchViewInflater;
import com.ixnodor.selvedor.SelvedorWebViewActivity;

import java.util.ArrayList;

import org.parceler.Parcels;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ui.fragments.match_fragments.MatchFragmentFeed;
import ui.fragments.match_fragments.MatchFragmentLineup;
import ui.fragments.match_fragments.MatchFragmentOverview;

public class MatchLoader extends BaseLoader  {

    /**
     * Null until a model is passed in or the first fetch delivers one; the adapter and
     * inflateContent read it.
     */
    private MatchModel mMatchModel;
    private String mMatchId;
    /**
     * Optional requested action such as "feed" or "lineup"; it is matched case-insensitively in
     * inflateContent.
     */
    private String mActionName;
    private onMatchReady mOnMatchReadyCallback;

    private MatchViewInflater mMatchComponent;

    /**
     * Compact match view inside the toolbar; it fades in when the app bar is nearly collapsed.
     */
    MatchViewInflater mToolbarMatch;
    View mToolbarLogo;

    private AppBarLayout mAppBarLayout;
    private ViewPager mPager;
    private FontTabLayout mTabs;
    /**
     * Remembers the current fade state, so the offset listener starts an animation only when the
     * state flips.
     */
    private Boolean mIsToolbarMatchVisible = false;


    private PagerAdapter mAdapter;

    private onContentReady mCallback;
    /**
     * Does no view binding and no fetch, so every view field stays null with this constructor.
     */
    public MatchLoader(Context context) {
        super(context);
    }
    /**
     * The passed model is shown at once through inflateContent, and fetchMatch then refreshes it.
     * initAttributes runs before mMatchId is derived, so the pager's start page can already use
     * the model's status.
     */
    public MatchLoader(Context context, MatchModel model, onContentReady mCallback, onMatchReady callback) {
        super(context);
        this.mMatchModel = model;
        this.mCallback = mCallback;
        this.mOnMatchReadyCallback = callback;
        initAttributes();
        mMatchId = String.valueOf(this.mMatchModel.getId());
        inflateContent();
        fetchMatch();
    }
    /**
     * The model is null while initAttributes runs, so the pager shows placeholder fragments and
     * the fallback start page until the fetch delivers.
     */
    public MatchLoader(Context context, String matchId, onContentReady mCallback, onMatchReady callback){
        super(context);
        this.mMatchId = matchId;
        this.mCallback = mCallback;
        this.mOnMatchReadyCallback = callback;
        initAttributes();
        fetchMatch();
    }
    /**
     * Same as the id constructor, but also stores an action that inflateContent applies once the
     * match arrives.
     */
    public MatchLoader(Context context, String matchId, String activityName, onContentReady mCallback, onMatchReady callback) {
        super(context);
        this.mMatchId = matchId;
        this.mActionName = activityName;
        this.mCallback = mCallback;
        this.mOnMatchReadyCallback = callback;
        initAttributes();
        fetchMatch();
    }

    /**
     * Hacker way of getting the actionbar logo icon view (image view) from
     * a Toolbar instance.
     *
     * @param toolbar an instance of {@link android.support.v7.widget.Toolbar}.
     * @return the view representing the logo icon if found, otherwise null.
     */
    public static View getToolbarLogoIcon(Toolbar toolbar) {
        //check if contentDescription previously was set
        boolean hadContentDescription = android.text.TextUtils.isEmpty(toolbar.getLogoDescription());
        // hadContentDescription is true when the logo had no description. In that case a
        // placeholder description is set so findViewsWithText has a text to match.
        String contentDescription = String.valueOf(!hadContentDescription ? toolbar.getLogoDescription() : "logoContentDescription");
        toolbar.setLogoDescription(contentDescription);
        ArrayList<View> potentialViews = new ArrayList<View>();
        //find the view based on it's content description, set programatically or with android:contentDescription
        toolbar.findViewsWithText(potentialViews, contentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        //Nullable
        View logoIcon = null;
        // Only the first match is used; with no match the method returns null.
        if (potentialViews.size() > 0) {
            logoIcon = potentialViews.get(0);
        }
        //Restore the contentDescription if it was absent
        if (hadContentDescription)
            toolbar.setLogoDescription(null);
        return logoIcon;
    }
    private void initAttributes() {

        // The context must be an AppCompatActivity whose layout contains the toolbar, app bar,
        // header, pager and tabs used below; otherwise a cast fails or a lookup yields null.
        final AppCompatActivity activity = (AppCompatActivity) getContext();

        // get tool bar
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);

        mToolbarLogo = getToolbarLogoIcon(toolbar);

        // init toolbar match
        mToolbarMatch = (MatchViewInflater) toolbar.findViewById(com.ixnodor.selvedor.R.id.toolbar_match);
        mToolbarMatch.setType(MatchViewInflater.TYPES.TOOLBAR_VIEW);
        // header
        if(mMatchComponent == null) {
            // The header is built once with the single-view flag and alternative layout; later
            // refreshes go through updateMatch instead of a rebuild.
            mMatchComponent = (MatchViewInflater) activity.findViewById(com.ixnodor.selvedor.R.id.match_component);

            mMatchComponent.setSingleView(true);
            // For the constructors taking an id, the model is still null here; the header gets
            // the model and is refreshed through updateMatch once the fetch delivers.
            mMatchComponent.setMatchModel(mMatchModel);
            mMatchComponent.setType(MatchViewInflater.TYPES.ALTERNATIVE_VIEW);
            mMatchComponent.addView(mMatchComponent.build());
        }

        // The activity's support fragment manager owns the pager fragments, not a child manager.
        FragmentManager childFragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();

        // pager
        mAdapter = new PagerAdapter(childFragmentManager);

        mAppBarLayout = (android.support.design.widget.AppBarLayout) activity.findViewById(R.id.appbar);

        // fade the toolbar match in once the app bar is almost collapsed
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int scrollRange = appBarLayout.getTotalScrollRange();

                // The ratio of collapse runs from 0 (expanded) to 1 (collapsed). For example, a
                // range of 200 and an offset of -180 gives 0.9, which fades the match in; an
                // offset of -170 gives 0.85, which fades it out if it was shown.
                double update = Math.abs( (float)verticalOffset / (float) scrollRange);

                if (update >= 0.9f) {
                    if(!mIsToolbarMatchVisible){
                        startAlphaAnimation(mToolbarMatch, 500 , View.VISIBLE);
                        mIsToolbarMatchVisible = true;
                    }
                } else {
                    if(mIsToolbarMatchVisible){
                        startAlphaAnimation(mToolbarMatch, 500 , View.INVISIBLE);
                        mIsToolbarMatchVisible = false;
                    }
                }
            }
        });


        mPager = (ViewPager) activity.findViewById(com.ixnodor.selvedor.R.id.match_pager);

        mPager.setAdapter(mAdapter);

        // This item and the offscreen limit are set before the status-based index below, which
        // replaces the current item.
        mPager.setCurrentItem(3);

        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // on swipe.
        mPager.setOffscreenPageLimit(3);


        // set page index
        if(mMatchModel != null && mMatchModel.getStatus() != null){


            // The fallback is one less than the pager's current child view count, not the
            // adapter's page count.
            int defaultPageIndex = mPager.getChildCount()-1;
            // The highlight check comes first, so a match with highlights opens page 3 even while
            // playing. Playing opens the lineup page (1), a fixture opens the overview page (2),
            // and any other status keeps the fallback.
            if(mMatchModel.getHasHighlight()){
                defaultPageIndex = 3;
            // open playing
            } else if(mMatchModel.getStatus().equals(MatchModel.MatchStatus.PLAYING)){
                defaultPageIndex = 1;
            // open the fixture
            } else if(mMatchModel.getStatus().equals(MatchModel.MatchStatus.FIXTURE)){
                defaultPageIndex = 2;
            }
            mPager.setCurrentItem(defaultPageIndex);
        } else {
            mPager.setCurrentItem(mPager.getChildCount()-1);

        }
        mTabs = (FontTabLayout) activity.findViewById(com.ixnodor.selvedor.R.id.match_tabs);

        // Tab labels come from the adapter's getPageTitle, and setupWithViewPager keeps tab
        // selection and pages in sync.
        mTabs.setTabsFromPagerAdapter(mAdapter);
        mTabs.setupWithViewPager(mPager);
    }

    private void openInternalBrowser(String url){
        AppUtils.openSelvedorBrowser(getContext(), SelvedorWebViewActivity.class, url);
    }

    /**
     * Serves the match pages; the tab count equals the length of the title string array.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {
        private String[] TITLES = null;
        public PagerAdapter(FragmentManager fm) {
            super(fm);
            TITLES = getContext().getResources().getStringArray(com.ixnodor.selvedor.R.array.match_tabs_titles);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged discard existing fragments and
            // call getItem again, so pages pick up a newly fetched model.
            return POSITION_NONE;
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
            // An IllegalStateException from the superclass is printed and the page removal
            // continues without rethrowing.
            try {
                super.destroyItem(container, position, object);
            } catch (IllegalStateException ise) {
                ise.printStackTrace();
            }

        }

        /**
         * Any exception from the superclass yields null, so no pager state is saved in that case.
         */
        public Parcelable saveState() {
            Parcelable state = null;
            try {
                state = super.saveState();
            }catch (Exception ex){}
            return state;
        }

        /**
         * Fragments copy model values when they are created. Until a model exists, every position
         * gets a placeholder. Positions 0 to 2 map to feed, lineup and overview, and any further
         * title index gets a placeholder.
         */
        public Fragment getItem(int position) {
            Fragment fragment;
            if(mMatchModel == null) {
                fragment = dummyFragment.newInstance(position);
            } else {
                switch (position) {
                    case 0:
                        // Team A and team B must be present in the model, or these getId calls
                        // throw.
                        fragment = MatchFragmentFeed.newInstance(position,
                                String.valueOf(mMatchModel.getId()),
                                mMatchModel.getTeamA().getId(),
                                mMatchModel.getTeamB().getId());
                        break;
                    case 1:
                        fragment = MatchFragmentLineup.newInstance(position,
                                mMatchModel.getFormationA(),
                                mMatchModel.getFormationB(),
                                mMatchModel.getColorsA(),
                                mMatchModel.getColorsB(),
                                mMatchModel.getTeamA().getName(),
                                mMatchModel.getTeamB().getName(),
                                mMatchModel.getReferees(),
                                mMatchModel.getLineupsA() ,
                                mMatchModel.getLineupsB(),
                                mMatchModel.getSubstitutesA() ,
                                mMatchModel.getSubstitutesB() ,
                                mMatchModel.getBookingsA() ,
                                mMatchModel.getBookingsB() ,
                                mMatchModel.getHasPositions());
                        break;
                    case 2:
                        fragment = MatchFragmentOverview.newInstance(position,
                                mMatchModel);
                        break;
                    default:
                        fragment = dummyFragment.newInstance(position);
                }
            }
            return fragment;
        }
    }

    /**
     * Requires a non-null mMatchModel. Each call replaces the toolbar match's view with one built
     * from the current model.
     */
    public void inflateContent(){
        // The toolbar view is rebuilt from scratch each time, so repeated fetches do not stack
        // child views.
        mToolbarMatch.setMatchModel(mMatchModel);
        mToolbarMatch.removeAllViews();
        mToolbarMatch.addView(mToolbarMatch.build());
        try {
            // Forces all pages to be recreated through getItemPosition; any exception here is
            // ignored.
            mAdapter.notifyDataSetChanged();
        } catch (Exception ex) {

        }
        try {
            // The header's big time reads the model set on the header itself.
            mMatchComponent.setMatchModel(mMatchModel);
            mMatchComponent.updateMatch(mMatchModel);
            Log.e("Header Changed", "true");
        } catch (Exception ex) {
        }

        // The title joins the two team names around a fixed word and is sent with the match URI.
        if(mCallback != null) {
            String title = mMatchModel.getTeamA().getName() + " ضد " + mMatchModel.getTeamB().getName();

            mCallback.onContentReady(title, mMatchModel.getUri());
        }
        // callback streaming
        if(!TextUtils.isEmpty(mMatchModel.getStreamingUrl())) {
            mOnMatchReadyCallback.hasStreaming(mMatchModel.getStreamingUrl());
        }
        // open request action
        if(!TextUtils.isEmpty(mActionName)){
            // An unknown action leaves the pager where it is. The action is applied on each
            // inflateContent call, not only the first.
            switch (mActionName.toLowerCase()) {
                case "streaming":
                    // Streaming selects the feed page, repeats the streaming callback and opens
                    // the URL in the in-app browser.
                    mPager.setCurrentItem(0);
                    if(!TextUtils.isEmpty(mMatchModel.getStreamingUrl())) {
                        mOnMatchReadyCallback.hasStreaming(mMatchModel.getStreamingUrl());

                        openInternalBrowser(mMatchModel.getStreamingUrl());
                    }
                    break;
                case "feed":
                    mPager.setCurrentItem(0);
                    break;
                case "lineup":
                    mPager.setCurrentItem(1);
                    break;
                case "details":
                    mPager.setCurrentItem(2);
                    break;
            }
        }


        // The caching request is sent only when online, with the model wrapped as a Parcelable
        // extra.
        if (Network.getInstance(getContext()).isConnected()){
            Intent intent = new Intent(getContext(), BackgroundDataHandler.class);
            intent.setAction("BROADCAST_PLEASE_CACHE_THIS_MATCHES");
            intent.putExtra("EXTRA_CACHE_MATCH", Parcels.wrap(mMatchModel));
            getContext().startService(intent);
        }

    }

    /**
     * Requires mMatchId. The request runs on the io scheduler and delivers on the main thread.
     * Errors are only logged, so a failed fetch leaves the previous model, or the placeholder
     * pages, in place.
     */
    public void fetchMatch(){
        RestClient.getApi().getMatch(mMatchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<MatchModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("Match Loader", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(MatchModel matchModel) {
                        // A result that arrives while the activity is finishing is dropped before
                        // it touches any view.
                        if (((Activity) getContext()).isFinishing()) {
                            return;
                        }
                        // The field is replaced before the UI update runs; on the main thread
                        // runOnUiThread runs the Runnable immediately.
                        mMatchModel = matchModel;
                        ((Activity)getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("Team left", mMatchModel.getTeamA().toString());
                                inflateContent();
                            }
                        });
                    }
                });
    }

    /**
     * Fades from 0 to 1 for VISIBLE and from 1 to 0 for any other value; setFillAfter keeps the
     * final alpha. The view's visibility flag itself is not changed.
     */
    public void startAlphaAnimation (View v, long duration, int visibility){
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);

        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The logo is hidden when the match starts fading in and shown again only after it
                // has faded out, so the logo and the match swap places.
                if (visibility == View.VISIBLE){
                    mToolbarLogo.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (visibility != View.VISIBLE){
                    mToolbarLogo.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        v.startAnimation(alphaAnimation);
    }

}
