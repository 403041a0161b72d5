/*
 * Lists teams in a RecyclerView, with a follow or unfollow button on each row. The adapter keeps a
 * snapshot of the followed teams from UserModule, and each row's state is read from that snapshot
 * when the row is bound. A tap swaps the button for a progress bar and sends a follow or unfollow
 * request through RestClient with the user's formatted token. On success it updates UserModule,
 * the local snapshot and the row. On failure it shows the error in a Snackbar and puts the button
 * back. Because rows are recycled, each holder remembers its bound team so that late replies do
 * not restyle a row that now shows another team.
 */
package com.selvedor.components.user;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.selvedor.api.RequestFailure;
import com.selvedor.api.RestClient;
import com.selvedor.common.Models.TeamModel;
import com.selvedor.common.Utils.SmartImageLoader;
import com.selvedor.common.Utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileTeamsAdapter extends RecyclerView.Adapter<ProfileTeamsAdapter.TeamItemHolder> {

    /**
     * Never null: a null list becomes an empty one. Otherwise it is the caller's list itself, and
     * getItems returns that same list.
     */
    private List<TeamModel> mTeams;
    /**
     * Stays empty when no user is connected. Successful follows and unfollows add and remove teams
     * here, so a row that is rebound later shows the new state.
     */
    private List<TeamModel> mFollowedTeams = new ArrayList<>();
    private Context mContext;

    public ProfileTeamsAdapter(Context context, List<TeamModel> teams) {
        if (teams != null) {
            mTeams = teams;
        } else {
            mTeams = new ArrayList<>();
        }

        mContext = context;
        if (UserModule.getInstance(mContext).isConnected()) {
            mFollowedTeams = UserModule.getInstance(mContext).getFollowedTeams();
        }
    }

    public List<TeamModel> getItems() {
        return mTeams;
    }

    /**
     * Re-reads the snapshot from UserModule, but only while the current one is not null. Nothing
     * is notified, so rows already on screen keep their button until they are rebound.
     */
    public void updateSavedUserTeams() {
        if (mFollowedTeams != null) {
            mFollowedTeams = UserModule.getInstance(mContext).getFollowedTeams();
        }
    }

    @Override
    public TeamItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_profile_teams_subscription_item, parent, false);
        return new TeamItemHolder(v);
    }

    @Override
    public void onBindViewHolder(TeamItemHolder holder, int position) {
        holder.bindFeedItem(mTeams.get(position));
    }

    @Override
    public int getItemCount() {
        return mTeams.size();
    }

    class TeamItemHolder extends RecyclerView.ViewHolder {

        /**
         * Child indexes inside the row's ViewSwitcher: the button first, then the progress bar.
         */
        private static final int SWITCHER_VIEW_BUTTON = 0;
        private static final int SWITCHER_VIEW_PROGRESSBAR = 1;

        ImageView logo;
        TextView name;
        TextView latin_name;
        FancyButton button;
        ViewSwitcher viewSwitcher;
        /**
         * The team most recently bound to this row. autoSetFollowUI compares against it to ignore
         * replies for a team the row no longer shows.
         */
        TeamModel boundTeam;

        public TeamItemHolder(View itemView) {
            super(itemView);

            logo = (ImageView) itemView.findViewById(R.id.logo);
            name = (TextView) itemView.findViewById(R.id.name);
            latin_name = (TextView) itemView.findViewById(R.id.latin_name);
            button = (FancyButton) itemView.findViewById(R.id.button);
            button.getTextViewObject().setIncludeFontPadding(false); //remove the font padding from the top & bottom
            viewSwitcher = (ViewSwitcher) itemView.findViewById(R.id.switcher);
        }

        /**
         * Rows are recycled, so each call for the row's bound team resets the switcher to the button
         * and replaces the click listener. A tap then acts on the team passed in this call.
         */
        private void autoSetFollowUI(final TeamModel team, boolean isFollowed) {

            // Example: a row bound to team A starts an unfollow, then scrolls and is rebound to
            // team B. When A's reply arrives, UserModule and mFollowedTeams are still updated, but
            // autoSetFollowUI(A, false) returns here, so B's row is left alone.
            if (!team.equals(boundTeam)) {
                return;
            }

            this.viewSwitcher.setDisplayedChild(SWITCHER_VIEW_BUTTON);

            if (isFollowed) {
                button.setBackgroundColor(mContext.getResources().getColor(R.color.profile_team_button_unfollow_normal));
                button.setFocusBackgroundColor(mContext.getResources().getColor(R.color.profile_team_button_unfollow_focus));
                button.setText(mContext.getString(R.string.profile_team_unfollow));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Showing the progress bar hides the button until the reply comes back, so
                        // the row cannot start a second request meanwhile.
                        viewSwitcher.setDisplayedChild(SWITCHER_VIEW_PROGRESSBAR);

                        //un follow
                        RestClient.getApi().unFollow(UserModule.getFormattedToken(mContext), "team", team.getId()).enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if (response.isSuccessful()) {

                                    // UserModule and the snapshot are updated before the row-bound
                                    // check in autoSetFollowUI, so these changes happen even if
                                    // the row has been recycled.
                                    UserModule.getInstance(mContext).unfollowTeam(team, true);
                                    autoSetFollowUI(team, false);

                                    mFollowedTeams.remove(team);

                                    // The team name is formatted into the message string.
                                    showSnackBarMessage(String.format(mContext.getString(R.string.profile_team_un_followed_success), team.getName()), R.color.status_success_background_color);
                                } else {
                                    showSnackBarMessage(String.format(mContext.getString(R.string.profile_team_un_followed_failure), team.getName()), R.color.status_failure_background_color);
                                    autoSetFollowUI(team, true);
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {

                                showSnackBarMessage(String.format(mContext.getString(R.string.profile_team_un_followed_failure), team.getName()), R.color.status_failure_background_color);
                                autoSetFollowUI(team, true);
                            }
                        });

                    }
                });
            } else {
                button.setBackgroundColor(mContext.getResources().getColor(R.color.profile_team_button_follow_normal));
                button.setFocusBackgroundColor(mContext.getResources().getColor(R.color.profile_team_button_follow_focus));
                button.setText(mContext.getString(R.string.profile_team_follow));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        viewSwitcher.setDisplayedChild(SWITCHER_VIEW_PROGRESSBAR);

                        //follow
                        RestClient.getApi().follow(UserModule.getFormattedToken(mContext), "team", team.getId()).enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                if (response.isSuccessful()) {
                                    UserModule.getInstance(mContext).followTeam(team, true);
                                    autoSetFollowUI(team, true);

                                    mFollowedTeams.add(team);

                                    showSnackBarMessage(String.format(mContext.getString(R.string.profile_team_followed_success), team.getName()), R.color.status_success_background_color);
                                } else {
                                    // RequestFailure reads the error body and reports through one
                                    // of its callbacks. A server error shows the first error's
                                    // message, and every other kind shows the generic
                                    // follow-failure message.
                                    new RequestFailure(response.errorBody(), new RequestFailure.ErrorCallback() {
                                        @Override
                                        public void onErrorIdentified(List<RequestFailure.RestError> errors) {
                                            showSnackBarMessage(errors.get(0).getMessage(), R.color.status_failure_background_color);
                                        }

                                        @Override
                                        public void on404() {
                                            showSnackBarMessage(String.format(mContext.getString(R.string.profile_team_followed_failure), team.getName()), R.color.status_failure_background_color);
                                        }

                                        @Override
                                        public void onNetworkIssue() {
                                            showSnackBarMessage(String.format(mContext.getString(R.string.profile_team_followed_failure), team.getName()), R.color.status_failure_background_color);
                                        }

                                        @Override
                                        public void onUnknownError() {
                                            showSnackBarMessage(String.format(mContext.getString(R.string.profile_team_followed_failure), team.getName()), R.color.status_failure_background_color);
                                        }
                                    });
                                    // Whichever callback reports the error, the row goes back to
                                    // the follow button.
                                    autoSetFollowUI(team, false);
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                // A transport failure goes through the same classification, built
                                // from the throwable instead of a response body.
                                new RequestFailure(t, new RequestFailure.ErrorCallback() {
                                    @Override
                                    public void onErrorIdentified(List<RequestFailure.RestError> errors) {
                                        showSnackBarMessage(errors.get(0).getMessage(), R.color.status_failure_background_color);
                                    }

                                    @Override
                                    public void on404() {
                                        showSnackBarMessage(String.format(mContext.getString(R.string.profile_team_followed_failure), team.getName()), R.color.status_failure_background_color);
                                    }

                                    @Override
                                    public void onNetworkIssue() {
                                        showSnackBarMessage(String.format(mContext.getString(R.string.profile_team_followed_failure), team.getName()), R.color.status_failure_background_color);
                                    }

                                    @Override
                                    public void onUnknownError() {
                                        showSnackBarMessage(String.format(mContext.getString(R.string.profile_team_followed_failure), team.getName()), R.color.status_failure_background_color);
                                    }
                                });
                                autoSetFollowUI(team, false);
                            }
                        });
                    }
                });
            }
        }

        /**
         * boundTeam must be set before autoSetFollowUI, because that method returns early for any
         * team other than the bound one.
         */
        public void bindFeedItem(final TeamModel team) {

            SmartImageLoader imgLoader = new SmartImageLoader(mContext);
            // The logo URL is passed through UrlUtils.autoSchemaUrl before loading.
            imgLoader.load(UrlUtils.autoSchemaUrl(team.getLogo()), logo);

            name.setText(team.getName());
            latin_name.setText(team.getEnglishName());

            // contains uses TeamModel.equals, the same check the row-bound guard uses.
            boolean isFollowed = mFollowedTeams.contains(team);

            boundTeam = team;
            autoSetFollowUI(team, isFollowed);
        }


        private void showSnackBarMessage(String message, int colorResource) {
            // mContext must be an AppCompatActivity whose layout has a coordinatorLayout view,
            // since the Snackbar is attached there.
            Snackbar snackbar = Snackbar.make(((AppCompatActivity) mContext).findViewById(R.id.coordinatorLayout), message, Snackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(mContext, colorResource));
            snackbar.show();
        }
    }
}
