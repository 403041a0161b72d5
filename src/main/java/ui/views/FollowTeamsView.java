/*
 * Renders a titled, horizontally scrolling row of team cards, each with a logo, a name and a
 * follow/unfollow button. Callers hand over the team list with setTeams and then call run, which
 * builds one card per team, or hides the whole view when the list is null or empty. Each card
 * reads its initial follow state from UserModule. Button clicks send follow or unfollow requests
 * through RestClient. On a successful response the card updates UserModule and redraws its button.
 * Every outcome is reported to the user in a short Toast.
 */
package ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvedor.api.RequestFailure;
import com.selvedor.api.RestClient;
import com.selvedor.common.DispatchSender;
import com.selvedor.common.Models.TeamModel;
import com.selvedor.common.Utils.SmartImageLoader;
import com.selvedor.common.Utils.UrlUtils;
import com.selvedor.components.user.UserModule;
import com.ixnodor.selvedor.R;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class FollowTeamsView extends LinearLayout {

    /**
     * Holds the teams supplied by setTeams; it is read only by run, so changing it has no visible
     * effect until run is called again.
     */
    private java.util.List<TeamModel> mTeams;
    HorizontalScrollView mScrollWrapper;
    /**
     * Becomes true only after run has built the team row, so callers can use isLoaded to tell a
     * filled view from one that was never run or was hidden for lack of teams.
     */
    private Boolean mLoaded = false;

    public FollowTeamsView(Context context) {
        super(context);
        initView();
    }

    public FollowTeamsView(Context context, AttributeSet array) {
        super(context, array);
        initView();
    }

    public Boolean isLoaded() {
        return mLoaded;
    }

    /**
     * Builds the fixed frame: a vertical layout with the title first and the horizontal scroller
     * below it; the team cards are only added later by run.
     */
    public void initView() {
        this.setBackgroundColor(Color.parseColor("#FBFBFB"));
        // The minimum height is in raw pixels, not dp, so the reserved space varies with screen
        // density.
        this.setMinimumHeight(300);
        this.setOrientation(VERTICAL);
        mScrollWrapper = new HorizontalScrollView(getContext());
        // The same params object is used both as the scroller's own layout params and when adding
        // it, so the scroller wraps its content width and fills the height.
        final LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.RIGHT;
        mScrollWrapper.setHorizontalFadingEdgeEnabled(false);
        mScrollWrapper.setLayoutParams(params);
        mScrollWrapper.setHorizontalScrollBarEnabled(false);

        // The title must be added before the scroller so that it sits above the cards in this
        // vertical layout.
        setupTitle();

        addView(mScrollWrapper, params);
    }

    /**
     * Creates the right-aligned section title with equal margins on all four sides, taken from one
     * dimension resource, and the regular app font loaded through Calligraphy.
     */
    private void setupTitle() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT;
        Integer dimen = getContext().getResources().getDimensionPixelSize(R.dimen.follow_teams_component_title_margin);
        params.setMargins(dimen, dimen, dimen, dimen);

        TextView title = new TextView(getContext());
        title.setTextColor(ContextCompat.getColor(getContext(), R.color.follow_teams_component_title_color));
        title.setGravity(Gravity.RIGHT);
        title.setText(getContext().getString(R.string.follow_teams_component_title));
        title.setTypeface(TypefaceUtils.load(getContext().getResources().getAssets(), getContext().getString(com.selvedor.api.R.string.FONT_REGULAR)));
        title.setLayoutParams(params);
        addView(title);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    /**
     * Only stores the list reference; no views are created here, and nothing is shown until run is
     * called.
     */
    public void setTeams(final java.util.List<TeamModel> modelList) {
        this.mTeams = modelList;
    }


    public void run() {
        // A null or empty list collapses the view with GONE, so it takes no space, and leaves
        // mLoaded false.
        if (this.mTeams == null || this.mTeams.size() == 0) {
            this.setVisibility(GONE);
            return;
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT;

        // Cards go into an inner horizontal LinearLayout because a HorizontalScrollView accepts a
        // single direct child.
        final LinearLayout teamsWrapper = new LinearLayout(getContext());
        teamsWrapper.setOrientation(HORIZONTAL);
        teamsWrapper.setLayoutParams(params);
        teamsWrapper.setGravity(Gravity.RIGHT);

        // Adds one card per team in list order; with right gravity the first team appears at the
        // right-hand edge.
        for (int i = 0; i < mTeams.size(); i++) {
            LayoutParams paramers = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            paramers.gravity = Gravity.RIGHT;
            bigTeamView teamView = new bigTeamView(getContext(), mTeams.get(i));
            teamsWrapper.addView(teamView, paramers);
        }
        mLoaded = true;
        mScrollWrapper.addView(teamsWrapper, params);
        // Scroll to the end once laid out, so the right-aligned list starts at its first team
        mScrollWrapper.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener makes the jump run once; left in place, every later layout
                // pass would snap the row back to its end and undo any scrolling by the user.
                mScrollWrapper.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // HorizontalScrollView clamps the requested x to its maximum scroll. For example,
                // a 1200 px row in a 400 px scroller becomes a scroll of 800, which is the far
                // right end.
                mScrollWrapper.scrollTo(teamsWrapper.getWidth(), teamsWrapper.getTop());
            }
        });
        // Undoes any earlier GONE set by a run that had no teams.
        this.setVisibility(VISIBLE);
    }


    /**
     * Card for one team. Its button label, colours and click handler are rebuilt by
     * autoSetFollowUI whenever the team's follow state changes.
     */
    private class bigTeamView extends LinearLayout {

        FancyButton mTeamFollowButton;
        TeamModel mTeamModel;

        public bigTeamView(Context context, TeamModel teamModel) {
            super(context);
            mTeamModel = teamModel;
            initView();
        }


        /**
         * This constructor and the next leave mTeamModel unset, while initView reads it once edit
         * mode is ruled out.
         */
        public bigTeamView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initView();
        }


        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public bigTeamView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView();
        }

        /**
         * Inflates the card layout into this view. In the layout editor it stops right after
         * inflation, because the team model, the image loader and UserModule are needed only at
         * run time.
         */
        private void initView() {
            LayoutInflater.from(getContext()).inflate(R.layout.view_big_team_follow, this);
            if (isInEditMode())
                return;

            TextView teamName = (TextView) findViewById(R.id.team_name);
            teamName.setText(mTeamModel.getName());

            mTeamFollowButton = (FancyButton) findViewById(R.id.team_follow_button);
            // Turning off the font padding on the button's inner TextView keeps the label
            // vertically tight inside the button.
            mTeamFollowButton.getTextViewObject().setIncludeFontPadding(false);

            ImageView teamLogo = (ImageView) findViewById(R.id.team_logo);
            // The logo is fetched only when a logo value is present; otherwise the ImageView keeps
            // whatever the inflated layout gives it.
            if (!TextUtils.isEmpty(mTeamModel.getLogo())) {
                new SmartImageLoader(getContext()).load(UrlUtils.autoSchemaUrl(mTeamModel.getLogo()), teamLogo);
            }
            // Tapping the logo broadcasts a request to open this team's page, passing the team id
            // as EXTRA_ID.
            teamLogo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DispatchSender(getContext())
                            .setClassName("BROADCAST_PLEASE_OPEN_TEAM_PAGE")
                            .setOrigin("FollowTeams")
                            .setStringExtra("EXTRA_ID", mTeamModel.getId())
                            .send();
                }
            });

            // Initial button state comes from UserModule's local record of followed teams, not
            // from the server.
            autoSetFollowUI(mTeamModel, UserModule.getInstance(getContext()).hasFollowedTeam(mTeamModel));

        }

        /**
         * Sets the button for one state: a followed team gets unfollow colours, text and an
         * unfollow handler, and the other state gets the reverse. Each call replaces the click
         * listener, so the button flips between the two handlers as requests succeed.
         */
        private void autoSetFollowUI(final TeamModel team, boolean hasFollowedTeam) {
            if (hasFollowedTeam) {
                mTeamFollowButton.setBackgroundColor(getContext().getResources().getColor(R.color.profile_team_button_unfollow_normal));
                mTeamFollowButton.setFocusBackgroundColor(getContext().getResources().getColor(R.color.profile_team_button_unfollow_focus));
                mTeamFollowButton.setText(getContext().getString(R.string.profile_team_unfollow));
                mTeamFollowButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A user who is not logged in is sent to the login page and no request is
                        // made.
                        if (!UserModule.getInstance(getContext()).isConnected()) {
                            new DispatchSender(getContext()).setClassName("BROADCAST_PLEASE_OPEN_LOGIN_PAGE")
                                    .setOrigin("Follow Component")
                                    .send();
                        } else {
                            // The request runs asynchronously through Retrofit's enqueue; Retrofit
                            // on Android delivers onResponse and onFailure on the main thread,
                            // which lets them touch views.
                            RestClient.getApi().unFollow(UserModule.getFormattedToken(getContext()), "team", team.getId())
                                    .enqueue(new Callback<Void>() {
                                        @Override
                                        public void onResponse(Call<Void> call, Response<Void> response) {
                                            if (response.isSuccessful()) {
                                                // Local state is changed only after the server
                                                // confirms, and then the button switches to its
                                                // follow form.
                                                UserModule.getInstance(getContext()).unfollowTeam(team, true);
                                                autoSetFollowUI(team, false);
                                                showSnackBarMessage(String.format(getContext().getString(R.string.profile_team_un_followed_success), team.getName()), R.color.status_success_background_color);
                                            } else {
                                                // A non-2xx response leaves the team followed, so
                                                // the button is redrawn in its unfollow form.
                                                showSnackBarMessage(String.format(getContext().getString(R.string.profile_team_un_followed_failure), team.getName()), R.color.status_failure_background_color);
                                                autoSetFollowUI(team, true);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<Void> call, Throwable t) {
                                            showSnackBarMessage(String.format(getContext().getString(R.string.profile_team_un_followed_failure), team.getName()), R.color.status_failure_background_color);
                                            // A transport failure, where no response arrived at
                                            // all, is handled exactly like a non-2xx response.
                                            autoSetFollowUI(team, true);
                                        }
                                    });
                        }

                    }
                });
            } else {
                mTeamFollowButton.setBackgroundColor(getContext().getResources().getColor(R.color.profile_team_button_follow_normal));
                mTeamFollowButton.setFocusBackgroundColor(getContext().getResources().getColor(R.color.profile_team_button_follow_focus));
                mTeamFollowButton.setText(getContext().getString(R.string.profile_team_follow));
                mTeamFollowButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserModule.getInstance(getContext()).isConnected()) {
                            new DispatchSender(getContext()).setClassName("BROADCAST_PLEASE_OPEN_LOGIN_PAGE")
                                    .setOrigin("Follow Component")
                                    .send();
                        } else {
                            RestClient.getApi().follow(UserModule.getFormattedToken(getContext()), "team", team.getId())
                                    .enqueue(new Callback<Void>() {
                                        @Override
                                        public void onResponse(Call<Void> call, Response<Void> response) {
                                            if (response.isSuccessful()) {
                                                // On success the team is recorded locally as
                                                // followed, and the button switches to its unfollow
                                                // form.
                                                UserModule.getInstance(getContext()).followTeam(team, true);
                                                autoSetFollowUI(team, true);
                                                showSnackBarMessage(String.format(getContext().getString(R.string.profile_team_followed_success), team.getName()), R.color.status_success_background_color);
                                            } else {
                                                // RequestFailure inspects the error body and invokes
                                                // one of its callbacks. A recognised API error shows
                                                // the first server message; every other case shows
                                                // the generic follow-failure text with the team
                                                // name.
                                                new RequestFailure(response.errorBody(), new RequestFailure.ErrorCallback() {
                                                    @Override
                                                    public void onErrorIdentified(List<RequestFailure.RestError> restErrors) {
                                                        // Only the first error of the list is shown, so an
                                                        // empty list here would throw.
                                                        showSnackBarMessage(restErrors.get(0).getMessage(), R.color.status_failure_background_color);
                                                    }

                                                    @Override
                                                    public void on404() {
                                                        showSnackBarMessage(String.format(getContext().getString(R.string.profile_team_followed_failure), team.getName()), R.color.status_failure_background_color);
                                                    }

                                                    @Override
                                                    public void onNetworkIssue() {
                                                        showSnackBarMessage(String.format(getContext().getString(R.string.profile_team_followed_failure), team.getName()), R.color.status_failure_background_color);
                                                    }

                                                    @Override
                                                    public void onUnknownError() {
                                                        showSnackBarMessage(String.format(getContext().getString(R.string.profile_team_followed_failure), team.getName()), R.color.status_failure_background_color);
                                                    }
                                                });
                                                // After any failed follow the button is reset to its
                                                // follow form.
                                                autoSetFollowUI(team, false);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<Void> call, Throwable t) {
                                            // The same error routing as above is used, but
                                            // starting from the thrown exception instead of a
                                            // response body.
                                            new RequestFailure(t, new RequestFailure.ErrorCallback() {
                                                @Override
                                                public void onErrorIdentified(List<RequestFailure.RestError> restErrors) {
                                                    showSnackBarMessage(restErrors.get(0).getMessage(), R.color.status_failure_background_color);
                                                }

                                                @Override
                                                public void on404() {
                                                    showSnackBarMessage(String.format(getContext().getString(R.string.profile_team_followed_failure), team.getName()), R.color.status_failure_background_color);
                                                }

                                                @Override
                                                public void onNetworkIssue() {
                                                    showSnackBarMessage(String.format(getContext().getString(R.string.profile_team_followed_failure), team.getName()), R.color.status_failure_background_color);
                                                }

                                                @Override
                                                public void onUnknownError() {
                                                    showSnackBarMessage(String.format(getContext().getString(R.string.profile_team_followed_failure), team.getName()), R.color.status_failure_background_color);
                                                }
                                            });
                                            autoSetFollowUI(team, false);
                                        }
                                    });
                        }

                    }
                });
            }
        }

        /**
         * Displays the message as a short Toast.
         */
        private void showSnackBarMessage(String message_text, int bg_color) {
            Toast.makeText(getContext(), message_text, Toast.LENGTH_SHORT).show();
        }
    }


}
