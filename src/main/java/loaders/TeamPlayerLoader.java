/*
 * Shows a player profile inside the hosting activity: it wires the name, avatar and list views,
 * then loads the player from the REST API off the main thread. A `DynamicBox` over the `wrapper`
 * view shows loading and error layouts, and clicking it retries the fetch. A successful load fills
 * a circular avatar and a list of five label, value and icon rows. Both data constructors always
 * fetch by id, even when a model is passed in.
 */
package loaders;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvedor.api.RestClient;
import com.selvedor.common.Models.PlayerModel;
import com.selvedor.common.Utils.SmartImageLoader;
import com.selvedor.common.Utils.UrlUtils;
import com.mikepenz.iconics.IconicsDrawable;
import com.ixnodor.selvedor.R;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ui.adapters.TeamPlayerAdapter;

public class TeamPlayerLoader extends BaseLoader {

    private PlayerModel mPlayerModel;
    private String mPlayerId;
    private TextView mPlayerName;
    private ImageView mPlayerAvatar;
    private ListView mPlayerListView;
    /**
     * Shows loading or exception layouts over the content; `hideAll` reveals the real views.
     */
    private DynamicBox mBox;

    public TeamPlayerLoader(Context context) {
        super(context);
    }

    /**
     * `initAttributes` must run first, since `fetchTeamPlayer` immediately uses `mBox`.
     */
    public TeamPlayerLoader(Context context, String playerId) {
        super(context);

        mPlayerId = playerId;

        initAttributes();
        fetchTeamPlayer();
    }

    /**
     * The passed model only supplies the id and is not displayed. If the fetch fails, the
     * exception layout appears even though a model is held.
     */
    public TeamPlayerLoader(Context context, PlayerModel playerModel) {
        super(context);

        mPlayerModel = playerModel;
        mPlayerId = playerModel.getId();

        initAttributes();
        fetchTeamPlayer();
    }

    /**
     * Shows the loading layout on each call, including retries. An error shows the exception
     * layout; a result is stored and rendered.
     */
    private void fetchTeamPlayer() {
        mBox.showLoadingLayout();

        RestClient.getApi().getTeamPlayer(mPlayerId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<PlayerModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mBox.showExceptionLayout();
                    }

                    @Override
                    public void onNext(final PlayerModel playerModel) {
                        mPlayerModel = playerModel;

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
     * Throws `ClassCastException` unless the context is an `AppCompatActivity`. The box's click
     * listener re-runs the fetch, which makes the exception layout act as a retry button.
     */
    private void initAttributes() {
        Activity activity = (AppCompatActivity) getContext();
        mPlayerName = (TextView) activity.findViewById(R.id.team_player_name);
        mPlayerAvatar = (ImageView) activity.findViewById(R.id.team_player_avatar);
        mPlayerListView = (ListView) activity.findViewById(R.id.team_player_list_view);

        mBox = new DynamicBox(getContext(), activity.findViewById(R.id.wrapper));
        mBox.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchTeamPlayer();
            }
        });
        mBox.showLoadingLayout();
    }

    /**
     * A null model shows the exception layout. Otherwise it fills the name and a circular avatar
     * with a placeholder icon, builds the rows, and then hides the box.
     */
    private void inflateContent() {
        if (mPlayerModel == null) {
            mBox.showExceptionLayout();
        } else {
            mPlayerName.setText(mPlayerModel.getName());

            final SmartImageLoader smartImageLoader = new SmartImageLoader(getContext());
            smartImageLoader.setCircleEnabled(true);
            smartImageLoader.setPlaceHolder(new IconicsDrawable(getContext(), getContext().getString(com.selvedor.api.R.string.icon_avatar_placeholder))
                    .colorRes(com.selvedor.api.R.color.player_avatar_placeholder_color));
            smartImageLoader.load(UrlUtils.autoSchemaUrl(mPlayerModel.getImage()), mPlayerAvatar);

            // Rows appear in fixed order: height, weight, birthday, nationality, position. Values
            // are passed as returned by the model, without formatting.
            List<AdapterItem> items = new ArrayList<>();
            items.add(new AdapterItem(getContext().getString(R.string.team_player_height), mPlayerModel.getHeight()
                    , getContext().getString(R.string.icon_player_height)));
            items.add(new AdapterItem(getContext().getString(R.string.team_player_weight), mPlayerModel.getWeight()
                    , getContext().getString(R.string.icon_player_weight)));
            items.add(new AdapterItem(getContext().getString(R.string.team_player_birthday), mPlayerModel.getBirthday()
                    , getContext().getString(R.string.icon_player_birthday)));
            items.add(new AdapterItem(getContext().getString(R.string.team_player_nationality), mPlayerModel.getNationality()
                    , getContext().getString(R.string.icon_player_nationality)));
            items.add(new AdapterItem(getContext().getString(R.string.team_player_position), mPlayerModel.getPosition()
                    , getContext().getString(R.string.icon_player_position)));

            TeamPlayerAdapter teamPlayerAdapter = new TeamPlayerAdapter(getContext(), items);
            mPlayerListView.setAdapter(teamPlayerAdapter);

            mBox.hideAll();
        }
    }

    /**
     * One list row holding a label, its value and an icon string, all read by `TeamPlayerAdapter`.
     */
    public class AdapterItem {

        private String key;
        private String value;
        private String icon;

        public AdapterItem(String key, String value, String icon) {
            this.key = key;
            this.value = value;
            this.icon = icon;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
