/*
 * Binds the comment bar of the hosting activity: it shows the signed-in user's avatar and, when
 * the reply button is tapped, posts the trimmed text for the object described by the parameter
 * map. The constructor looks up the views before it wires the click handler, so the context must
 * be an AppCompatActivity whose layout holds those views. A successful post broadcasts the new
 * comment and closes the activity. A failed post shows a toast and removes the loading overlay.
 */
package loaders;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.selvedor.api.RestClient;
import com.selvedor.common.AnalyticsModule;
import com.selvedor.common.DispatchSender;
import com.selvedor.common.Models.CommentModel;
import com.selvedor.common.Models.UserModel;
import com.selvedor.common.Utils.SmartImageLoader;
import com.selvedor.common.Utils.UrlUtils;
import com.selvedor.components.user.UserModule;
import com.ixnodor.selvedor.R;

import java.util.Locale;
import java.util.Map;

import mehdi.sakout.dynamicbox.DynamicBox;

import org.parceler.Parcels;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddCommentLoader extends BaseLoader {

    private Button mReplyButton;
    private EditText mCommentInput;
    private ImageView mUserAvatar;
    private DynamicBox mBox;
    private View mWrapper;
    /**
     * Read for the keys EXTRA_COMMENT_OBJECT_TYPE, EXTRA_COMMENT_OBJECT_ID and
     * EXTRA_COMMENT_OBJECT_PARENT. The type value is lowercased at post time, so it must be
     * present.
     */
    private Map<String, String> mParameters;


    public AddCommentLoader(Context context, Map<String, String> parameters) {
        super(context);
        mParameters = parameters;
        // The order matters because inflateContent uses the views that initAttributes assigns.
        initAttributes();
        inflateContent();
    }

    private void initAttributes() {
        // A context that is not an AppCompatActivity fails here with a ClassCastException.
        AppCompatActivity activity = (AppCompatActivity) getContext();
        mUserAvatar = (ImageView) activity.findViewById(R.id.comment_owner_image);
        mCommentInput = (EditText) activity.findViewById(R.id.reply_comment);
        mReplyButton = (Button) activity.findViewById(R.id.reply_btn);
        mWrapper = activity.findViewById(R.id.comment_wrapper);
        // The box overlays the wrapper so a loading state can cover the comment area while a post
        // is in flight.
        mBox = new DynamicBox(getContext(), mWrapper);
    }

    private void inflateContent() {

        if (UserModule.getInstance(getContext()).isConnected()) {
            UserModel currentUser = UserModule.getInstance(getContext()).getCurrentUser();
            // The avatar is loaded only for a connected user whose large avatar URL is non-empty.
            // Otherwise the image view keeps whatever its layout gives it.
            if (currentUser.getAvatar() != null && !TextUtils.isEmpty(currentUser.getAvatar().getLarge())) {
                SmartImageLoader userAvatarLoader = new SmartImageLoader(getContext());
                userAvatarLoader.setCircleEnabled(true);
                userAvatarLoader.load(UrlUtils.autoSchemaUrl(currentUser.getAvatar().getLarge()), mUserAvatar);
            }
        }

        mReplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = mCommentInput.getText().toString().trim();
                // Input that is empty or only whitespace is ignored without any feedback.
                if (comment.length() == 0) {
                    return;
                }
                mBox.showLoadingLayout();
                String type = mParameters.get("EXTRA_COMMENT_OBJECT_TYPE");
                String id = mParameters.get("EXTRA_COMMENT_OBJECT_ID");
                String parent = mParameters.get("EXTRA_COMMENT_OBJECT_PARENT");
                // An empty or absent parent marks a top-level comment rather than a reply. The
                // same parent value is sent with the post.
                if (TextUtils.isEmpty(parent)) {
                    AnalyticsModule.getInstance(getContext()).logCommentAdd(type, id);
                } else {
                    AnalyticsModule.getInstance(getContext()).logCommentReply(type, id);
                }
                String token = UserModule.getFormattedToken(getContext());
                // The request runs on the io scheduler, and its callbacks are delivered on the
                // main thread, so the toast and view changes below can touch the UI directly.
                RestClient.getApi().postComment(token, type.toLowerCase(Locale.US), id, comment, parent)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Observer<CommentModel>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e("Reply", String.valueOf(e.getMessage()), e);
                                Toast.makeText(getContext(), getContext().getString(R.string.reply_failure), Toast.LENGTH_LONG).show();
                                // The overlay is hidden and the typed text is left in place, so
                                // the user can tap again to retry.
                                mBox.hideAll();
                            }

                            @Override
                            public void onNext(CommentModel comment) {
                                // The created comment is wrapped and broadcast so listeners can
                                // show it. The activity is then finished, so the loading overlay
                                // is never hidden on this path.
                                new DispatchSender(getContext())
                                        .setClassName("BROADCAST_COMMENT_ADDED")
                                        .setParcelableExtra("EXTRA_COMMENT_OBJECT", Parcels.wrap(comment))
                                        .send();

                                ((Activity) getContext()).finish();
                            }
                        });
            }
        });
    }


}
