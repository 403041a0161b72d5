/*
 * Builds the team screen inside the hosting activity: it wires views, loads the team from the REST
 * API with RxJava, fills the collapsing toolbar, logo and tabbed pager, and lets the user follow
 * or unfollow the team. The id constructor wires views and then fetches; the model constructor
 * also renders the passed model at once and then refetches it. Each fetch stores `mTeamModel` and
 * calls `inflateContent`. That method hands the loaded logo to Palette, which recolours the header
 * and sets `mMainColor`, and then rebuilds the pager pages from the model. Follow, unfollow and
 * the adapter all read the shared `mTeamModel`.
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
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.selvedor.api.RequestFailure;
import com.selvedor.api.RestClient;
import com.selvedor.common.AppUtils;
import com.selvedor.common.CrashModule;
import com.selvedor.common.DispatchSender;
import com.selvedor.common.Models.TeamModel;
import com.selvedor.common.Utils.FontTabLayout;
import com.selvedor.common.Utils.SmartImageLoader;
import com.selvedor.common.Utils.UrlUtils;
import com.selvedor.common.interfaces.onContentReady;
import com.selvedor.components.user.UserModule;
import com.mikepenz.iconics.IconicsDrawable;
import com.ixnodor.selvedor.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ui.fragments.team_fragments.TeamMatchesFragment;
import ui.fragments.team_fragments.TeamNewsFragment;
import ui.fragments.team_fragments.TeamRatingFragment;

public class TeamLoader extends BaseLoader implements View.OnClickListener {

    /**
     * Child indices passed to `setDisplayedChild` on `mViewSwitcher`: 0 shows the follow button, 1
     * shows the progress bar.
     */
    private static final int SWITCHER_VIEW_BUTTON = 0;
    private static final int SWITCHER_VIEW_PROGRESSBAR = 1;

    /**
     * Receives the team name and a team link each time `inflateContent` finishes; may be null.
     */
    private onContentReady mCallback;
    /**
     * Null until a fetch succeeds, unless the model constructor supplied it. `followTeam` returns
     * early and the adapter serves placeholder pages while it is null.
     */
    private TeamModel mTeamModel;
    private String mTeamId;
    private ImageView mTeamLogo;
    private AppBarLayout mAppBar;
    private CollapsingToolbarLayout mCollapsingToolbar;
    private FancyButton mFollowButton;
    private ViewSwitcher mViewSwitcher;
    /**
     * String form of the logo's vibrant colour, passed to the rating page. It stays null until the
     * asynchronous palette callback runs, so pages built before that receive null.
     */
    private String mMainColor;
    private ViewPager mPager;
    private FontTabLayout mTabs;

    private TeamPagerAdapter mAdapter;

    /**
     * Stores only the context and leaves every view field null.
     */
    public TeamLoader(Context context) {
        super(context);
    }

    /**
     * `initAttributes` must run before `fetchTeam`, because the fetch result goes to
     * `inflateContent`, which writes into the wired views.
     */
    public TeamLoader(Context context, String teamId, onContentReady callback) {
        super(context);

        this.mTeamId = teamId;
        this.mCallback = callback;

        initAttributes();
        fetchTeam();
    }

    /**
     * Renders the given model immediately and then refetches by its id to refresh it. The id is
     * derived with `String.valueOf` (an id of 42 becomes "42"), so `teamModel` must be non-null.
     */
    public TeamLoader(Context context, TeamModel teamModel, onContentReady callback) {
        super(context);

        this.mTeamModel = teamModel;
        this.mCallback = callback;

        initAttributes();
        mTeamId = String.valueOf(mTeamModel.getId());
        inflateContent();
        fetchTeam();
    }

    /**
     * Casts the context to `AppCompatActivity` and to `FragmentActivity`, so any other context
     * throws `ClassCastException`. The adapter is created and set on the pager before the tabs are
     * linked, and `setupWithViewPager` reads the tab titles from the adapter's `getPageTitle`.
     */
    private void initAttributes() {
        Activity activity = (AppCompatActivity) getContext();

        FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
        mAdapter = new TeamPagerAdapter(fm);

        mViewSwitcher = (ViewSwitcher) activity.findViewById(R.id.switcher);
        mTeamLogo = (ImageView) activity.findViewById(R.id.team_logo);
        mAppBar = (AppBarLayout) activity.findViewById(com.selvedor.api.R.id.appbar);
        mCollapsingToolbar = (CollapsingToolbarLayout) activity.findViewById(R.id.collapsing_toolbar);
        mFollowButton = (FancyButton) activity.findViewById(R.id.button_follow);
        mPager = (ViewPager) activity.findViewById(R.id.team_pager);
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(3);
        mPager.setOffscreenPageLimit(3);

        mTabs = (FontTabLayout) activity.findViewById(R.id.team_tabs);
        mTabs.setTabsFromPagerAdapter(mAdapter);
        mTabs.setupWithViewPager(mPager);

        mFollowButton.setOnClickListener(this);
    }

    /**
     * `color` is a colour resource id resolved through `ContextCompat`, not a packed colour. The
     * bar attaches to the view `R.id.coordinatorLayout`.
     */
    private void showSnackBarMessage(String message, int color) {
        Snackbar snackbar = Snackbar.make(((AppCompatActivity) getContext()).findViewById(R.id.coordinatorLayout)
                , message, Snackbar.LENGTH_LONG);
        View view = snackbar.getView();
        view.setBackgroundColor(ContextCompat.getColor(getContext(), color));
        snackbar.show();
    }

    /**
     * Reads `mTeamModel` with no null check, so call it only after a model is set. It shows the
     * progress child while the request runs. On success it updates the local follow state and
     * brings back the button. On an unsuccessful response or a transport failure it hides the
     * whole switcher and shows a failure snackbar.
     */
    public void unFollowTeam() {
        mViewSwitcher.setVisibility(View.VISIBLE);
        mViewSwitcher.setDisplayedChild(SWITCHER_VIEW_PROGRESSBAR);

        RestClient.getApi().unFollow(UserModule.getFormattedToken(getContext()), "team", this.mTeamModel.getId()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    UserModule.getInstance(getContext()).unfollowTeam(mTeamModel, true);
                    ((AppCompatActivity) getContext()).supportInvalidateOptionsMenu();
                    mViewSwitcher.setDisplayedChild(SWITCHER_VIEW_BUTTON);

                    showSnackBarMessage(String.format(getContext().getString(R.string.profile_team_un_followed_success), mTeamModel.getName()),
                            R.color.status_success_background_color);
                } else {
                    mViewSwitcher.setVisibility(View.GONE);

                    showSnackBarMessage(String.format(getContext().getString(R.string.profile_team_un_followed_failure), mTeamModel.getName()),
                            R.color.status_failure_background_color);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                new CrashModule().log("Ranking", t.getMessage());

                mViewSwitcher.setVisibility(View.GONE);

                showSnackBarMessage(String.format(getContext().getString(R.string.profile_team_un_followed_failure), mTeamModel.getName()),
                        R.color.status_failure_background_color);
            }
        });
    }

    /**
     * On success it records the follow locally and hides the switcher, so the button disappears.
     * Any non-success response or failure is passed to `RequestFailure`. That class routes it to
     * one of four callbacks, and each callback shows a failure snackbar. The switcher is then set
     * back to the button so the user can retry.
     */
    private void followTeam() {
        if (mTeamModel == null) {
            return;
        }
        mViewSwitcher.setDisplayedChild(SWITCHER_VIEW_PROGRESSBAR);

        RestClient.getApi().follow(UserModule.getFormattedToken(getContext()), "team", this.mTeamModel.getId()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    UserModule.getInstance(getContext()).followTeam(mTeamModel, true);
                    mViewSwitcher.setVisibility(View.GONE);

                    //Invalidate the menu
                    ((AppCompatActivity) getContext()).supportInvalidateOptionsMenu();

                    showSnackBarMessage(String.format(getContext().getString(R.string.profile_team_followed_success), mTeamModel.getName()),
                            R.color.status_success_background_color);
                } else {
                    new RequestFailure(response.errorBody(), new RequestFailure.ErrorCallback() {
                        @Override
                        public void onErrorIdentified(List<RequestFailure.RestError> errors) {
                            // Only the first reported error's message is shown.
                            RequestFailure.RestError mRestError = errors.get(0);

                            showSnackBarMessage(mRestError.getMessage(), R.color.status_failure_background_color);
                        }

                        @Override
                        public void on404() {
                            showSnackBarMessage(String.format(getContext().getString(R.string.profile_team_followed_failure), mTeamModel.getName()),
                                    R.color.status_failure_background_color);
                        }

                        @Override
                        public void onUnknownError() {
                            showSnackBarMessage(String.format(getContext().getString(R.string.profile_team_followed_failure), mTeamModel.getName()),
                                    R.color.status_failure_background_color);
                        }

                        @Override
                        public void onNetworkIssue() {
                            showSnackBarMessage(String.format(getContext().getString(R.string.profile_team_followed_failure), mTeamModel.getName()),
                                    R.color.status_failure_background_color);
                        }
                    });

                    mViewSwitcher.setDisplayedChild(SWITCHER_VIEW_BUTTON);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // A transport-level failure (no HTTP response) takes the same routing as an error
                // response, starting from the `Throwable`.
                new RequestFailure(t, new RequestFailure.ErrorCallback() {
                    @Override
                    public void onErrorIdentified(List<RequestFailure.RestError> errors) {
                        RequestFailure.RestError mRestError = errors.get(0);

                        showSnackBarMessage(mRestError.getMessage(), R.color.status_failure_background_color);                    }

                    @Override
                    public void on404() {
                        showSnackBarMessage(String.format(getContext().getString(R.string.profile_team_followed_failure), mTeamModel.getName()),
                                R.color.status_failure_background_color);
                    }

                    @Override
                    public void onUnknownError() {
                        showSnackBarMessage(String.format(getContext().getString(R.string.profile_team_followed_failure), mTeamModel.getName()),
                                R.color.status_failure_background_color);
                    }

                    @Override
                    public void onNetworkIssue() {
                        showSnackBarMessage(String.format(getContext().getString(R.string.profile_team_followed_failure), mTeamModel.getName()),
                                R.color.status_failure_background_color);
                    }
                });

                mViewSwitcher.setDisplayedChild(SWITCHER_VIEW_BUTTON);
            }
        });
    }

    /**
     * The request runs on the io scheduler and results arrive on the main thread. On error the
     * failure is only logged, so the screen keeps whatever it showed before.
     */
    public void fetchTeam() {
        RestClient.getApi().getTeam(this.mTeamId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<TeamModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        new CrashModule().log("Ranking", e.getMessage());
                        Log.e("Team Loader", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(final TeamModel teamModel) {
                        // Skips the result once the activity is closing, so no views of a
                        // finishing screen are touched.
                        if (((Activity) getContext()).isFinishing()) {
                            return;
                        }
                        mTeamModel = teamModel;

                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                inflateContent();
                            }
                        });
                    }
                });
    }

    /**
     * Requires a non-null `mTeamModel`. The follow button is only ever hidden here, never shown
     * again. Title and fonts are applied on every call. The logo is requested only when the model
     * has a logo and the `ImageView` has no drawable yet, so a refetch does not reload or recolour
     * it.
     */
    public void inflateContent() {
        // Checked on each inflate, so a team opened by id is checked once its model is fetched.
        if (UserModule.getInstance(getContext()).isConnected() && UserModule.getInstance(getContext()).hasFollowedTeam(mTeamModel)) {
            mFollowButton.setVisibility(View.GONE);
        }

        mCollapsingToolbar.setTitle(mTeamModel.getName());
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), getContext().getString(com.selvedor.api.R.string.FONT_REGULAR));
        mCollapsingToolbar.setCollapsedTitleTypeface(font);
        mCollapsingToolbar.setExpandedTitleTypeface(font);

        final SmartImageLoader smartImageLoader = new SmartImageLoader(getContext());
        // The `team_logo_size` dimension is in pixels, so it is converted to dp before being
        // passed to `sizeDp`.
        smartImageLoader.setPlaceHolder(new IconicsDrawable(getContext(), getContext().getString(com.selvedor.api.R.string.icon_team_placeholder))
                .colorRes(com.selvedor.api.R.color.team_placeholder_color)
                .sizeDp((int) AppUtils.dpFromPx(getContext(), getContext().getResources().getDimension(R.dimen.team_logo_size))));

        if (!TextUtils.isEmpty(mTeamModel.getLogo()) && mTeamLogo.getDrawable() == null) {
            smartImageLoader.load(UrlUtils.autoSchemaUrl(mTeamModel.getLogo()), new Target() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                    mTeamLogo.setImageBitmap(bitmap);

                    try {
                        // Palette runs asynchronously and applies one colour to the toolbar, its
                        // scrims, the app bar and the tabs. Exceptions thrown while starting the
                        // palette are logged and the default colours stay.
                        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(Palette palette) {
                                if (palette != null) {
                                    // With no vibrant colour the fallback is 0, which as ARGB is
                                    // fully transparent. `mMainColor` then becomes the string form
                                    // of 0.
                                    int mainColorCode = palette.getVibrantColor(0x000000);
                                    mMainColor = AppUtils.packedColorToString(mainColorCode);

                                    mCollapsingToolbar.setBackgroundColor(mainColorCode);
                                    mCollapsingToolbar.setContentScrimColor(mainColorCode);
                                    mCollapsingToolbar.setStatusBarScrimColor(mainColorCode);
                                    mAppBar.setBackgroundColor(mainColorCode);
                                    mTabs.setBackgroundColor(mainColorCode);


                                    Palette.Swatch swatch = palette.getVibrantSwatch();

                                    // The swatch is null when the image has no vibrant colour; the
                                    // title and tab text colours are then left unchanged.
                                    if (swatch != null) {
                                        mCollapsingToolbar.setExpandedTitleColor(swatch.getBodyTextColor());
                                        mCollapsingToolbar.setCollapsedTitleTextColor(swatch.getBodyTextColor());
                                        // The same colour is passed for normal and selected tab
                                        // text, so selection is not shown by text colour.
                                        mTabs.setTabTextColors(swatch.getTitleTextColor(), swatch.getTitleTextColor());
                                    }
                                }
                            }
                        });
                    } catch (Exception ex) {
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

        if(mCallback != null) {
            // The link is built by inserting the team id into the `%s` of the format string.
            mCallback.onContentReady(mTeamModel.getName(), String.format("https://www.football-portal.example/analytics/team/%s/", mTeamModel.getId()));
        }

        // Because `getItemPosition` returns `POSITION_NONE`, this discards every page and asks
        // `getItem` again. That swaps the placeholders for real fragments built from the current
        // model and `mMainColor`.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Only the follow button is handled. A connected user follows the team. Otherwise a dispatch
     * asks the app to open the login page, tagged with the origin "Team Activity".
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == mFollowButton.getId()) {
            if (UserModule.getInstance(getContext()).isConnected()) {
                followTeam();
            } else {
                new DispatchSender(getContext())
                        .setClassName("BROADCAST_PLEASE_OPEN_LOGIN_PAGE")
                        .setOrigin("Team Activity")
                        .send();
            }
        }
    }

    /**
     * Page count and titles come from the `R.array.team_titles` resource. Pages are recreated on
     * every data change so they pick up the loaded model.
     */
    public class TeamPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Loaded once in the constructor. Its length is the page count, and its entries are
         * indexed by position for titles.
         */
        private String[] TITLES = null;

        public TeamPagerAdapter(FragmentManager fm) {
            super(fm);

            TITLES = getContext().getResources().getStringArray(R.array.team_titles);
        }

        @Override
        public int getItemPosition(Object object) {
            // Tells the pager that no existing page keeps its position, forcing every page to be
            // recreated on `notifyDataSetChanged`.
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

        /**
         * An `IllegalStateException` raised while removing a page is printed and ignored, so the
         * pager carries on.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            try {
                super.destroyItem(container, position, object);
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Returns null when the parent throws, so no pager state is saved in that case.
         */
        @Override
        public Parcelable saveState() {
            Parcelable state = null;
            try {
                state = super.saveState();
            } catch (Exception ex) {
            }
            return state;
        }

        /**
         * Before the model exists, each position gets a placeholder fragment. Afterwards position
         * 0 is rating, 1 is matches and 2 is news, and any other position throws. The titles array
         * must therefore hold at most three entries once the model has loaded.
         */
        @Override
        public Fragment getItem(int position) {
            if (mTeamModel == null) {
                return dummyFragment.newInstance(position);
            }

            switch (position) {
                case 0:
                    return TeamRatingFragment.newInstance(position, mTeamId, mMainColor);
                case 1:
                    return TeamMatchesFragment.newInstance(position, mTeamId);
                case 2:
                    return TeamNewsFragment.newInstance(position, mTeamId);
            }

            throw new IllegalArgumentException("Cannot get Fragment at position " + position);
        }
    }
}
