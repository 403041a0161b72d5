/*
 * Drives a score-prediction screen for one match. It binds views already in the host
 * AppCompatActivity, shows both teams and any earlier prediction, and posts the picked scores. It
 * can then share the prediction through the Facebook share dialog. Throughout, the right picker
 * carries team A's score and the left picker team B's, in requests and messages alike. A
 * DynamicBox over the betting wrapper switches between loading and success views during network
 * calls, and each successful call replaces the match's user betting and broadcasts the updated
 * match.
 */
package loaders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvedor.api.RestClient;
import com.selvedor.common.AnalyticsModule;
import com.selvedor.common.AppUtils;
import com.selvedor.common.DispatchSender;
import com.selvedor.common.Models.BettingMatchModel;
import com.selvedor.common.Models.UserBettingModel;
import com.selvedor.common.Utils.SmartImageLoader;
import com.selvedor.components.user.UserModule;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.michaelnovakjr.numberpicker.NumberPicker;
import com.mikepenz.iconics.IconicsDrawable;
import com.ixnodor.selvedor.R;

import mehdi.sakout.dynamicbox.DynamicBox;

import org.parceler.Parcels;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own click listener for the close and send buttons found in the activity layout; the
 * success view's buttons get separate anonymous listeners.
 */
public class MakeBetLoader extends BaseLoader implements View.OnClickListener {

    private TextView mBettingTitle;
    private TextView mTeamRightName;
    private ImageView mTeamRightImage;
    private TextView mTeamLeftName;
    private ImageView mTeamLeftImage;
    private Button mCloseButton;
    private Button mSendButton;
    private NumberPicker mTeamRightPicker;
    private NumberPicker mTeamLeftPicker;

    /**
     * Overlay placed over the betting wrapper; it is created in initAttributes, so it exists
     * before initDynamicBoxLayouts registers custom views on it.
     */
    private DynamicBox mBox;
    /**
     * Keys passed to showCustomView; the loading and success keys must equal the literal tags
     * given to addCustomView.
     */
    final public String TAG_BOX_LOADING = "LoadingBoxCustom";
    final public String TAG_BOX_SUCCESS = "SuccessBoxCustom";
    final public String TAG_BOX_FAILURE = "FailureBoxCustom";


    /**
     * Inflated once and reused; the success view's close and share buttons are toggled after each
     * successful bet.
     */
    View mCustomFailureView;
    View mCustomLoadingView;
    View mCustomSuccessView;

    /**
     * Match being predicted; its user betting is replaced after each successful post or share and
     * the match is then broadcast.
     */
    private BettingMatchModel mMatchModel;
    private CallbackManager mCallbackManager;
    private ShareDialog mShareDialog;

    /**
     * Only stores the context; views, overlay, match and share dialog stay unset with this
     * constructor.
     */
    public MakeBetLoader(Context context) {
        super(context);
    }

    public MakeBetLoader(Context context, BettingMatchModel mMatchModel){
        super(context);
        this.mMatchModel = mMatchModel;

        // The SDK is initialised before the callback manager and dialog are created, and the
        // dialog's constructor requires the context to be an AppCompatActivity.
        FacebookSdk.sdkInitialize(context);
        mCallbackManager = CallbackManager.Factory.create();
        mShareDialog = new ShareDialog((AppCompatActivity) getContext());
        mShareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // Only a non-empty post id leads to sendShare; cancel and error do nothing,
                // leaving the screen as it was.
                if (!TextUtils.isEmpty(result.getPostId())) {
                    sendShare(result.getPostId());
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
        // Order matters: initAttributes finds the views and creates mBox, initDynamicBoxLayouts
        // then adds custom views to mBox, and inflateMatchContent fills the views found first.
        initAttributes();
        initDynamicBoxLayouts();
        inflateMatchContent();

    }

    private void initAttributes(){
        // Views are looked up in the activity's own layout, so the activity must already have set
        // a layout holding these ids before this loader is built.
        AppCompatActivity activity = (AppCompatActivity)getContext();
        mBox = new DynamicBox(getContext(), activity.findViewById(R.id.betting_wrapper));
        mBettingTitle = (TextView)activity.findViewById(R.id.betting_title);
        mTeamRightName = (TextView)activity.findViewById(R.id.calendar_match_team_right_name);
        mTeamRightImage = (ImageView)activity.findViewById(R.id.calendar_match_team_right_image);
        mTeamLeftName = (TextView)activity.findViewById(R.id.calendar_match_team_left_name);
        mTeamLeftImage = (ImageView)activity.findViewById(R.id.calendar_match_team_left_image);
        mCloseButton = (Button)activity.findViewById(R.id.make_bet_btn_close);
        mSendButton = (Button)activity.findViewById(R.id.make_bet_btn_send);
        mTeamRightPicker = (NumberPicker)activity.findViewById(R.id.score_picker_right);
        mTeamLeftPicker  = (NumberPicker)activity.findViewById(R.id.score_picker_left);

        mCloseButton.setOnClickListener(this);
        mSendButton.setOnClickListener(this);
    }

    private void inflateMatchContent(){
        // One placeholder icon, sized from a dimension converted with AppUtils.dpFromPx, is shared
        // by both image loaders and stays shown until a logo loads.
        IconicsDrawable teamPlaceholder = new IconicsDrawable(getContext(), getContext().getString(com.selvedor.api.R.string.icon_team_placeholder))
                .colorRes(com.selvedor.api.R.color.team_placeholder_color)
                .sizeDp((int) AppUtils.dpFromPx(getContext(), getContext().getResources().getDimension(R.dimen.matches_component_team_image_size)));
        // The title is team A's name, the vs string and team B's name, inserted into the
        // betting_of_match format string.
        String bettingTitile = getContext().getString(R.string.betting_of_match, mMatchModel.getTeamA().getName() + " " + getContext().getString(R.string.betting_vs) + " " + mMatchModel.getTeamB().getName());
        mBettingTitle.setText(bettingTitile);
        // Team A sits on the right and team B on the left, matching the pickers read in sendBet
        // and openShareDialog.
        mTeamRightName.setText(mMatchModel.getTeamA().getName());
        mTeamLeftName.setText(mMatchModel.getTeamB().getName());

        SmartImageLoader loaderA = new SmartImageLoader(getContext());
        loaderA.setPlaceHolder(teamPlaceholder);
        loaderA.load(mMatchModel.getTeamA().getLogo(), mTeamRightImage);

        SmartImageLoader loaderB = new SmartImageLoader(getContext());
        loaderB.setPlaceHolder(teamPlaceholder);
        loaderB.load(mMatchModel.getTeamB().getLogo(), mTeamLeftImage);

        // An existing prediction preloads the pickers, e.g. scoreA 2 and scoreB 1 set right to 2
        // and left to 1, and relabels the send button for editing.
        if(mMatchModel.getUserBetting()!= null) {

            mTeamRightPicker.setCurrent(mMatchModel.getUserBetting().getScoreA());
            mTeamLeftPicker.setCurrent(mMatchModel.getUserBetting().getScoreB());
            mSendButton.setText(getContext().getString(R.string.betting_edit));

        }
    }

    private void initDynamicBoxLayouts(){
        // Both views are inflated with no parent and handed to mBox below.
        mCustomLoadingView = LayoutInflater.from(getContext()).inflate(R.layout.exception_betting_loading, null, false);
        mCustomSuccessView = LayoutInflater.from(getContext()).inflate(R.layout.exception_betting_success, null, false);
        mCustomSuccessView.findViewById(R.id.make_bet_btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShareDialog();
            }
        });

        ((Button)mCustomSuccessView.findViewById(R.id.make_bet_btn_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        // These literal tags equal TAG_BOX_LOADING and TAG_BOX_SUCCESS, which showCustomView uses
        // later.
        mBox.addCustomView(mCustomLoadingView, "LoadingBoxCustom");
        mBox.addCustomView(mCustomSuccessView, "SuccessBoxCustom");
    }

    /**
     * Finishes the host activity and replaces its exit animation with open_main and close_next.
     */
    private void closeDialog(){
        ((Activity) getContext()).finish();
        ((Activity) getContext()).overridePendingTransition(R.anim.open_main, R.anim.close_next);
    }

    private void openShareDialog(){

        String message;
        // The shared link carries the match id; the message text depends on which picker holds the
        // larger value.
        String  to = "http://www.sportsapp.example/clear_pronostics/?match_id="+mMatchModel.getId();
        // Three cases: equal scores give the draw message; right greater names team A as winner,
        // e.g. right 2 left 1 ends in 2-1; otherwise team B is named first and the scores swap, so
        // right 1 left 3 ends in 3-1, the winner's score first.
        if (mTeamRightPicker.getCurrent() == mTeamLeftPicker.getCurrent()) {
            message = "أتوقع التعادل بين "
                    + mMatchModel.getTeamA().getName()
                    + " و "
                    + mMatchModel.getTeamB().getName()
                    + " ب"
                    + " : "
                    + mTeamRightPicker.getCurrent() + "-" + mTeamLeftPicker.getCurrent();
        } else if (mTeamRightPicker.getCurrent() > mTeamLeftPicker.getCurrent()) {
            message = "أتوقع فوز "
                    + mMatchModel.getTeamA().getName()
                    + " على " + mMatchModel.getTeamB().getName()
                    + " ب"
                    + " : "
                    + mTeamRightPicker.getCurrent() + "-" + mTeamLeftPicker.getCurrent();

        } else {
            message = "أتوقع فوز "
                    + mMatchModel.getTeamB().getName()
                    + " على " + mMatchModel.getTeamA().getName()
                    + " ب"
                    + " : "
                    + mTeamLeftPicker.getCurrent() + "-" + mTeamRightPicker.getCurrent();
        }

        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(to))
                .setContentTitle(message)
                .build();

        // The result comes back through mCallbackManager to the callback registered in the
        // constructor.
        mShareDialog.show(content);

    }

    /**
     * Must be called from the host activity's onActivityResult; without it the share callback
     * never fires and sendShare is never reached.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Records the post id against the match's current user betting, which must already be set by
     * sendBet or the model. Tapping the overlay while it shows retries with the same post id.
     */
    public void sendShare(final String facebookId) {
        final String title = mMatchModel.getTeamA().getName() + " vs " + mMatchModel.getTeamB().getName();
        mBox.showCustomView(TAG_BOX_LOADING);
        mBox.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendShare(facebookId);
            }
        });

        final String token = UserModule.getFormattedToken(getContext());

        // The request runs on the io scheduler and callbacks return on the main thread, so toasts
        // and the overlay can be touched inside them.
        RestClient
                .getApi()
                .shareBetting(token, mMatchModel.getUserBetting().getObjectId(), facebookId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<UserBettingModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure only shows a toast and hides the overlay; the model is left
                        // unchanged.
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.exception_betting_share_failure), Toast.LENGTH_SHORT).show();
                        mBox.hideAll();

                    }

                    @Override
                    public void onNext(UserBettingModel sharedModel) {
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.exception_betting_share_success), Toast.LENGTH_SHORT).show();
                        mBox.hideAll();
                        AnalyticsModule.getInstance(getContext()).logBettingShare(title);
                        // Stores the server's updated betting, then sends the whole match through
                        // DispatchSender under BROADCAST_BETTING_OBJECT with the Parcels-wrapped
                        // match in EXTRA_BETTING_MATCH_OBJECT.
                        mMatchModel.setUserBetting(sharedModel);

                        new DispatchSender(getContext())
                                .setClassName("BROADCAST_BETTING_OBJECT")
                                .setParcelableExtra("EXTRA_BETTING_MATCH_OBJECT", Parcels.wrap(mMatchModel))
                                .setOrigin("Make Bet Loader")
                                .send();

                    }
                });
    }

    /**
     * Posts the picked scores whether or not a betting already exists; only the button label
     * differs. Overlay taps re-run it, reading the pickers again.
     */
    private void sendBet(){
        mBox.showCustomView(TAG_BOX_LOADING);
        mBox.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBet();
            }
        });

        String token = UserModule.getFormattedToken(getContext());
        // The right picker gives team A's score and the left picker team B's, e.g. right 3 left 0
        // posts teamAScore "3" and teamBScore "0".
        String teamAScore = String.valueOf(mTeamRightPicker.getCurrent());
        String teamBScore = String.valueOf(mTeamLeftPicker.getCurrent());
        String matchId = String.valueOf(mMatchModel.getId());
        final String title = mMatchModel.getTeamA().getName() + " vs " + mMatchModel.getTeamB().getName();

        RestClient.getApi().postBetting(token, matchId, teamAScore, teamBScore)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<UserBettingModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the overlay is hidden and the pickers keep their values, so
                        // the user can send again.
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.exception_betting_failure), Toast.LENGTH_SHORT).show();
                        mBox.hideAll();
                    }

                    @Override
                    public void onNext(final UserBettingModel userBettingModel) {

                            // Analytics is logged with the "A vs B" title before the views are
                            // updated.
                            AnalyticsModule.getInstance(getContext()).logBettingMake(title);
                            ((Activity) getContext()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // The model is updated before the broadcast so the wrapped
                                    // match carries the new betting.
                                    mMatchModel.setUserBetting(userBettingModel);
                                    mBox.hideAll();
                                    // Hiding first clears the loading view before the success view
                                    // is shown.
                                    mBox.showCustomView(TAG_BOX_SUCCESS);

                                    // Exactly one of share and close is visible on the success
                                    // view: share when the match is shareable, close otherwise.
                                    if (mMatchModel.isShareable()) {
                                        mCustomSuccessView.findViewById(R.id.make_bet_btn_close).setVisibility(View.GONE);
                                        mCustomSuccessView.findViewById(R.id.make_bet_btn_share).setVisibility(View.VISIBLE);
                                    } else {
                                        mCustomSuccessView.findViewById(R.id.make_bet_btn_close).setVisibility(View.VISIBLE);
                                        mCustomSuccessView.findViewById(R.id.make_bet_btn_share).setVisibility(View.GONE);
                                    }

                                    // Same broadcast as in sendShare, so listeners get the match
                                    // with the just-posted betting.
                                    new DispatchSender(getContext())
                                            .setClassName("BROADCAST_BETTING_OBJECT")
                                            .setParcelableExtra("EXTRA_BETTING_MATCH_OBJECT", Parcels.wrap(mMatchModel))
                                            .setOrigin("Make Bet Loader")
                                            .send();

                                }
                            });

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the two activity buttons use this listener: close finishes the activity and send
        // posts the bet.
        if(v.getId() == mCloseButton.getId()) {
            closeDialog();
        }else if(v.getId() == mSendButton.getId()){
            sendBet();
        }
    }
}
