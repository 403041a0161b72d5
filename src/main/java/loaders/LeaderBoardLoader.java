/*
 * Fills a ListView with the betting leaderboard, using a DynamicBox around it for the loading and
 * error states. For a connected user, the user's score is fetched first and shown as a header row;
 * the leaderboard is then requested from both onCompleted and onError, so it always follows. Users
 * who are not connected go straight to the leaderboard. Tapping the DynamicBox retries only the
 * leaderboard request.
 */
package loaders;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvedor.api.RestClient;
import com.selvedor.common.Models.UserModel;
import com.selvedor.common.Utils.SmartImageLoader;
import com.selvedor.common.Utils.UrlUtils;
import com.selvedor.components.user.UserModule;
import com.mikepenz.iconics.IconicsDrawable;
import com.ixnodor.selvedor.R;

import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ui.adapters.BettingLeaderBoardAdapter;

public class LeaderBoardLoader extends BaseLoader {

    /**
     * Replaced with a new adapter on each successful leaderboard load.
     */
    BettingLeaderBoardAdapter adapter;
    DynamicBox                mBox;
    ListView                  mLvUsers;

    public LeaderBoardLoader(Context context) {
        super(context);
        initAttributes();

        mBox.showLoadingLayout();
        // Clears any old rows so nothing stale shows under the loading layout.
        mLvUsers.setAdapter(null);
        // For a logged-in user, the leaderboard is requested once the score request ends.
        if (UserModule.getInstance(getContext()).isConnected())
            fetchUserScore();
        else
            fetchLeaderBoard();
    }

    private void fetchUserScore() {
        mBox.showLoadingLayout();

        // The score request is authenticated with the token formatted by UserModule.
        RestClient.getApi().getUserBettingScore(UserModule.getFormattedToken(getContext()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<UserModel>() {
                    @Override
                    public void onCompleted() {
                        // onNext runs before onCompleted, so the header already exists when the
                        // leaderboard is requested.
                        fetchLeaderBoard();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed score request still moves on to the leaderboard, just without
                        // the header.
                        fetchLeaderBoard();
                    }

                    @Override
                    public void onNext(UserModel user) {
                        inflateUserScore(user.getPoints());
                    }
                });
    }

    /**
     * Fetch leader board from remote server
     */
    private void fetchLeaderBoard() {
        // Shows the loading layout again, because a retry click can come from the error state.
        mBox.showLoadingLayout();
        RestClient.getApi().getBettingLeaderBoard()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<UserModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error layout's click listener retries this same request.
                        mBox.showExceptionLayout();
                    }

                    @Override
                    public void onNext(List<UserModel> users) {
                        inflateLeaderBoard(users);
                    }
                });
    }

    private void inflateUserScore(int score) {
        View vHeader = LayoutInflater.from(getContext()).inflate(R.layout.template_betting_leaderboard_current_user
                , mLvUsers, false);

        TextView    mTvFullName     = (TextView) vHeader.findViewById(R.id.leaderboarder_user_name);
        ImageView   mIvAvatar       = (ImageView) vHeader.findViewById(R.id.leaderboarder_user_avatar);
        TextView    mTvPoints       = (TextView) vHeader.findViewById(R.id.leaderboarder_user_points);
        TextView    mTvPosition     = (TextView) vHeader.findViewById(R.id.leaderboarder_user_position);

        // The user's rank is hidden because only the point total comes back from the server.
        mTvPosition.setVisibility(View.INVISIBLE);

        // The name and avatar come from the locally stored user; only the points come from the
        // response.
        UserModel curentUser    = UserModule.getInstance(getContext()).getCurrentUser();

        mTvFullName.setText(curentUser.getFullName());
        // For example, a score of 120 displays as "120 pts".
        mTvPoints.setText(String.valueOf(score + " pts"));

        // Set user avatar
        if (curentUser.getAvatar() != null && curentUser.getAvatar().getLarge() != null) {
            SmartImageLoader smartLoader = new SmartImageLoader(getContext());
            smartLoader.setCircleEnabled(true);
            smartLoader.setPlaceHolder(new IconicsDrawable(getContext(),
                    getContext().getString(com.selvedor.api.R.string.icon_avatar_placeholder))
                    .colorRes(com.selvedor.api.R.color.user_placeholder_color));
            smartLoader.load(UrlUtils.autoSchemaUrl(curentUser.getAvatar().getLarge()), mIvAvatar);
        }

        // Adds the header only if the list has none, so a later call leaves the first header in
        // place.
        if (mLvUsers.getHeaderViewsCount() <= 0)
            mLvUsers.addHeaderView(vHeader);
    }

    private void inflateLeaderBoard(List<UserModel> users) {
        // Both a null and an empty list show the error layout, and no adapter is set.
        if (users == null || users.size() == 0) {
            mBox.showExceptionLayout();
            return;
        }
        adapter = new BettingLeaderBoardAdapter(getContext(),
                R.layout.template_betting_leaderboard_user, users);
        mLvUsers.setAdapter(adapter);

        // Hiding the box reveals the filled list.
        mBox.hideAll();
    }

    private void initAttributes() {
        mLvUsers    = (ListView) ((AppCompatActivity)getContext()).findViewById(R.id.betting_listview_leaderboard);
        // The box is attached to the list view so its loading and error layouts take the list's
        // place.
        mBox        = new DynamicBox(getContext(), mLvUsers);
        mBox.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchLeaderBoard();
            }
        });
    }
}
