/*
 * Shows the comment thread of one video, article or match inside a scroll view with scrolling
 * switched off. It fetches the list over the REST API and inflates one row per comment, with each
 * comment's replies directly below it. Callers set the object id and type, then call launch; rows
 * are built on the UI thread and the optional onLoading callback runs once they exist. While
 * attached, a local broadcast receiver refreshes the add-comment avatar when a user connects and
 * inserts newly posted comments. Like taps change local like state and the count at once, send the
 * request, and undo the local change if it fails.
 */
package com.selvedor.components.comments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvedor.api.RestClient;
import com.selvedor.common.AnalyticsModule;
import com.selvedor.common.AppUtils;
import com.selvedor.common.CrashModule;
import com.selvedor.common.DispatchSender;
import com.selvedor.common.LockableScrollView;
import com.selvedor.common.Models.CommentModel;
import com.selvedor.common.Models.UserModel;
import com.selvedor.common.PhoneModule;
import com.selvedor.common.Utils.SmartImageLoader;
import com.selvedor.common.Utils.UrlUtils;
import com.selvedor.components.user.UserModule;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

import org.ocpsoft.prettytime.PrettyTime;
import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentsComponent extends LockableScrollView {
    private Context mContext;
    /**
     * Root of the inflated comments_component layout; it is added as child 0 of this scroll view,
     * and every other view field is found inside it.
     */
    private View mMainView;

    private LayoutInflater mInflater;
    /**
     * Holds one row per comment in display order. newCommentAdded finds a parent row here by its
     * tag, so both row order and tags matter.
     */
    private LinearLayout mCommentsContent;
    private View mAddCommentView;
    private TextView mHeaderTitle;

    /**
     * Like colours are resolved once in initView and reused for every row by
     * handleLikeButtonColor.
     */
    private int mActiveLikeColor;
    private int mInactiveLikeColor;

    /**
     * Null until setObjectType is called. fetchCommentsList and the click handlers call name() on
     * it, so it must be set before launch or any tap.
     */
    private ObjectType mObjectType;
    /**
     * Sent as-is as the API argument and in every dispatch map; setObjectId should run before
     * launch.
     */
    private String mObjectId = "";
    /**
     * Set only by launch(onLoading); launch() without an argument keeps whatever callback was
     * stored before.
     */
    private onLoading mCallback;

    /**
     * Origin label passed to DispatchSender for the open-page and inflated broadcasts sent from
     * this component.
     */
    final private static String mCommentsOrigin = "comments";
    final private static String mReplyCommentOrigin = "reply_to_comment";
    final private static String mAddCommentOrigin = "add_comment";
    /**
     * The constant's name goes unchanged into dispatch maps and is lowercased for the API call.
     */
    public enum ObjectType {VIDEO, ARTICLE, MATCH}

    public CommentsComponent(Context context) {
        super(context);
        this.mContext = context;

        // In the layout editor preview, only a placeholder is drawn, so inflation and the user and
        // phone singletons are never touched.
        if (isInEditMode()) {
            displayFakeView();
        } else {
            initView();
        }

    }

    public CommentsComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        if (isInEditMode()) {
            displayFakeView();
        } else {
            initView();
        }
    }

    /**
     * Placeholder used in edit mode: a black block at least 50 pixels tall.
     */
    public void displayFakeView() {
        setBackgroundColor(Color.parseColor("#000000"));
        setMinimumHeight(50);
    }

    @Override
    protected void onAttachedToWindow() {
        // The receiver is registered on attach and unregistered on detach, so broadcasts reach it
        // only while the view is in a window.
        super.onAttachedToWindow();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_USER_CONNECTED");
        intentFilter.addAction("BROADCAST_COMMENT_ADDED");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onDetachedFromWindow() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        super.onDetachedFromWindow();
    }

    /****************************************************************************
     **** Broadcast receiver
     *********************************************************************************/
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            // Only these two actions are in the filter, so no other action reaches this branch.
            if (action.equals("BROADCAST_USER_CONNECTED")) {
                refreshAddCommentBox();
            } else if (action.equals("BROADCAST_COMMENT_ADDED")) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The new comment arrives parcelled under EXTRA_COMMENT_OBJECT and is
                        // unwrapped with Parceler.
                        CommentModel commentModel = Parcels.unwrap(intent.getParcelableExtra("EXTRA_COMMENT_OBJECT"));
                        newCommentAdded(commentModel);
                    }
                });
            }
        }
    };

    /**
     * Loads the connected user's round avatar into the add-comment box. When no user is connected
     * or the avatar URL is empty, the image is left as it was.
     */
    public void refreshAddCommentBox() {
        ImageView commentImageView = (ImageView) mAddCommentView.findViewById(R.id.add_comment_user_avatar);
        if (UserModule.getInstance(getContext()).isConnected()) {
            UserModel currentUser = UserModule.getInstance(getContext()).getCurrentUser();
            if (currentUser.getAvatar() != null && !TextUtils.isEmpty(currentUser.getAvatar().getLarge())) {
                SmartImageLoader smartImageLoader = new SmartImageLoader(getContext());
                smartImageLoader.setCircleEnabled(true);
                smartImageLoader.load(UrlUtils.autoSchemaUrl(currentUser.getAvatar().getLarge()), commentImageView);
            }
        }
    }

    /**
     * Builds the view tree once per instance. It runs from both constructors, outside edit mode.
     */
    private void initView() {
        // Scrolling is switched off and the height wraps the content, so the component takes its
        // full content height.
        setScrollingEnabled(false);
        // Bottom padding of 20dp converted to pixels for the current screen density.
        setPadding(0, 0, 0, (int) AppUtils.pxFromDp(getContext(), 20));
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mActiveLikeColor = ContextCompat.getColor(getContext(), R.color.comment_like_active_color);
        mInactiveLikeColor = ContextCompat.getColor(getContext(), R.color.comment_like_inactive_color);

        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMainView = mInflater.inflate(R.layout.comments_component, null);
        mCommentsContent = (LinearLayout) mMainView.findViewById(R.id.comments_content);
        mHeaderTitle = (TextView) mMainView.findViewById(R.id.comments_count);
        mAddCommentView = (RelativeLayout) mMainView.findViewById(R.id.add_comment_wrapper);
        // The header shows a count of 0 until inflateNewContent replaces it with the fetched
        // count.
        mHeaderTitle.setText(mContext.getString(R.string.comments_title_with_count, "0"));
        // INVISIBLE rather than GONE, so the list keeps its space. It only becomes visible after a
        // successful fetch.
        mCommentsContent.setVisibility(View.INVISIBLE);
        refreshAddCommentBox();

        // Click
        mAddCommentView.findViewById(R.id.add_comment_box).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Carries only the object id and type; the reply button's map adds
                // EXTRA_COMMENT_OBJECT_PARENT as well.
                Map<String, String> commentMap = new HashMap<>();
                commentMap.put("EXTRA_COMMENT_OBJECT_ID", mObjectId);
                commentMap.put("EXTRA_COMMENT_OBJECT_TYPE", mObjectType.name());
                new DispatchSender(getContext()).setClassName("BROADCAST_PLEASE_OPEN_COMMENT_PAGE")
                        .setOrigin(mCommentsOrigin)
                        .needLogin(!UserModule.getInstance(getContext()).isConnected())
                        .setParcelableExtra("EXTRA_COMMENT_OBJECT", Parcels.wrap(commentMap))
                        .send();
            }
        });

        ViewGroup.LayoutParams commentsLL = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addView(mMainView, 0, commentsLL);
    }

    /**
     * Stores the callback, then fetches. Each launch appends another full set of rows, because
     * inflateNewContent never clears mCommentsContent.
     */
    public void launch(onLoading callback) {
        this.mCallback = callback;
        fetchCommentsList();
    }

    public void launch() {
        fetchCommentsList();
    }

    private void fetchCommentsList() {
        RestClient.getApi().getComments(mObjectType.name().toLowerCase(Locale.US), mObjectId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<List<CommentModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged and reported to CrashModule. No rows are added,
                        // the list stays invisible and the callback is not called.
                        if (e != null) {
                            Log.e("CommentsComponent", "Error " + e.getMessage());
                            new CrashModule().log("Comments", e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(final List<CommentModel> comments) {
                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                inflateNewContent(comments);
                            }
                        });
                    }
                });
    }

    /**
     * Renders the fetched list in order, top-level comments at depth 0 with their replies appended
     * beneath at depth 1, then reveals the list and notifies the callback.
     */
    private void inflateNewContent(List<CommentModel> comments) {
        // The header counts only top-level comments: 3 comments carrying 2 replies in total show
        // "3".
        mHeaderTitle.setText(mContext.getString(R.string.comments_title_with_count, String.valueOf(comments.size())));
        for (int i = 0; i < comments.size(); i++) {
            CommentModel theComment = comments.get(i);
            // Only the final top-level comment gets the white background; its replies, added after
            // it, do not.
            inflateComment(theComment, 0, -1, false, i == (comments.size() - 1));
            // getReplies() must not be null for any top-level comment, because its size is read
            // unconditionally.
            for (int j = 0; j < theComment.getReplies().size(); j++) {
                inflateComment((CommentModel) theComment.getReplies().get(j), 1, -1, false, false );
            }
        }
        mCommentsContent.setVisibility(VISIBLE);

        if (mCallback != null) {
            this.mCallback.onSuccess();
        }
    }

    /**
     * Places a comment posted after the initial load, marking it for the inflated broadcast. The
     * header count is not changed.
     */
    private void newCommentAdded(CommentModel comment) {
        // A non-empty parent id marks a reply; an empty or null one means a top-level comment.
        boolean isChild = !TextUtils.isEmpty(comment.getParentId());
        if (isChild) {
            for (int i = 0; i < mCommentsContent.getChildCount(); i++) {
                View view = mCommentsContent.getChildAt(i);
                // Rows are tagged with their comment id when inflated; the reply goes right under
                // the row of its parent.
                if (view.getTag() != null && !TextUtils.isEmpty(view.getTag().toString()) && view.getTag().equals(comment.getParentId())) {
                    // Inserted right under the parent row, so the newest reply comes first. For
                    // example, with the parent at 4 and replies at 5 and 6, the new reply takes 5
                    // and the older ones move to 6 and 7.
                    inflateComment(comment, 1, i + 1, true, false);
                }
            }
        } else {
            // Top-level comments go to index 0, the top of the list.
            inflateComment(comment, 0, 0, true, false);
        }
    }

    /**
     * Liked comments get the active colour on both text and icon; all others get the inactive
     * colour.
     */
    private void handleLikeButtonColor(FancyButton likeButton, String commentID, boolean isAlreadyLiked) {
        if (isAlreadyLiked) {
            likeButton.setTextColor(mActiveLikeColor);
            likeButton.setIconColor(mActiveLikeColor);
        } else {
            likeButton.setTextColor(mInactiveLikeColor);
            likeButton.setIconColor(mInactiveLikeColor);
        }
    }

    /**
     * depth is 0 or 1 and sets the indent and the reply button. An index of -1 appends, any other
     * value inserts at that position. animate sends the inflated broadcast, and isLastComment sets
     * a white background.
     */
    private void inflateComment(final CommentModel theComment, int depth, int index, boolean animate, boolean isLastComment) {
        final View mCommentView = mInflater.inflate(R.layout.template_comment, null);
        final TextView mCommentUserName = (TextView) mCommentView.findViewById(R.id.comment_owner_name);
        final TextView mCommentDate = (TextView) mCommentView.findViewById(R.id.comment_date);
        final TextView mCommentContent = (TextView) mCommentView.findViewById(R.id.comment_content);
        final ImageView mCommentImage = (ImageView) mCommentView.findViewById(R.id.comment_owner_image);
        final FancyButton mLikeButton = (FancyButton) mCommentView.findViewById(R.id.like_button);
        final FancyButton mReplyButton = (FancyButton) mCommentView.findViewById(R.id.reply_button);

        mLikeButton.getTextViewObject().setIncludeFontPadding(false);
        mReplyButton.getTextViewObject().setIncludeFontPadding(false);

        if (isLastComment) {
            mCommentView.setBackgroundColor(Color.WHITE);
        }


        // Like Button
        boolean commentLiked = PhoneModule.getInstance(getContext()).isCommentLiked(theComment.getId());
        // Liked state comes from the local PhoneModule store, not from the server model.
        handleLikeButtonColor(mLikeButton, theComment.getId(), commentLiked);

        // If the server count is 0 but the comment is liked locally, the label shows "1". If the
        // count is 0 and the comment is not liked, an empty count is shown. Otherwise the server
        // count is used.
        if (theComment.getLikesCount() == 0) {
            mLikeButton.setText(getResources().getString(R.string.comment_likes_count, commentLiked ? "1" : ""));
        } else {
            mLikeButton.setText(getResources().getString(R.string.comment_likes_count, String.valueOf(theComment.getLikesCount())));
        }

        // The comment id is stored as the row tag so newCommentAdded can find this row as a parent
        // later.
        mCommentView.setTag(theComment.getId());

        // Replies get no reply button, so threads stay one level deep.
        if (depth == 1) {
            mReplyButton.setVisibility(GONE);
        } else {
            mReplyButton.setVisibility(VISIBLE);
        }

        mCommentUserName.setText(theComment.getUser() != null ? theComment.getUser().getFullName() : "");
        // getContent() must be non-null because it is trimmed unconditionally.
        mCommentContent.setText(theComment.getContent().trim());

        if (theComment.getUser() != null && theComment.getUser().getAvatar() != null &&
                !TextUtils.isEmpty(theComment.getUser().getAvatar().getLarge())) {
            SmartImageLoader imageLoader = new SmartImageLoader(mContext);
            imageLoader.setCircleEnabled(true);
            imageLoader.load(UrlUtils.autoSchemaUrl(theComment.getUser().getAvatar().getLarge()), mCommentImage);
        }

        // PrettyTime gives relative wording, such as time elapsed since posting, in Arabic. The
        // date stays blank when the submit date is null.
        PrettyTime timeFormatter = new PrettyTime(new Locale("ar"));
        if (theComment.getSubmitDate() != null) {
            mCommentDate.setText(timeFormatter.format(theComment.getSubmitDate()));
        }

        mLikeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user who is not connected is sent to the login page, and no like state
                // changes.
                if (!UserModule.getInstance(getContext()).isConnected()) {
                    /* Open Login */
                    new DispatchSender(mContext).setClassName("BROADCAST_PLEASE_OPEN_LOGIN_PAGE").send();
                } else {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // The state is read again at tap time rather than using the value
                            // captured at inflation, so repeated taps alternate between like and
                            // unlike.
                            boolean commentLiked = PhoneModule.getInstance(getContext()).isCommentLiked(theComment.getId());
                            if (commentLiked) {
                                PhoneModule.getInstance(getContext()).dislikeComment(theComment.getId());
                                // The optimistic decrement is floored at 0, so the count never
                                // goes negative.
                                theComment.setLikesCount(theComment.getLikesCount() > 0 ? theComment.getLikesCount() - 1 : 0);
                                // Unlike request with the user's formatted token. A non-success
                                // response or a network failure restores the like and adds the
                                // count back; success is logged to analytics.
                                RestClient.getApi().dislikeComment(UserModule.getFormattedToken(getContext()), theComment.getId()).enqueue(new Callback<CommentModel>() {
                                    @Override
                                    public void onResponse(Call<CommentModel> call, Response<CommentModel> response) {
                                        if (!response.isSuccessful()) {
                                            PhoneModule.getInstance(getContext()).likeComment(theComment.getId());
                                            theComment.setLikesCount(theComment.getLikesCount() + 1);
                                        } else {
                                            AnalyticsModule.getInstance(mContext).logCommentDislike(mObjectType.name(), theComment.getId());
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<CommentModel> call, Throwable t) {
                                        PhoneModule.getInstance(getContext()).likeComment(theComment.getId());
                                        theComment.setLikesCount(theComment.getLikesCount() + 1);
                                    }
                                });
                            } else {
                                // Optimistic like: local state and count change first, then the
                                // request is sent. Either kind of failure reverses both.
                                PhoneModule.getInstance(getContext()).likeComment(theComment.getId());
                                theComment.setLikesCount(theComment.getLikesCount() + 1);
                                RestClient.getApi().likeComment(UserModule.getFormattedToken(getContext()), theComment.getId()).enqueue(new Callback<CommentModel>() {
                                    @Override
                                    public void onResponse(Call<CommentModel> call, Response<CommentModel> response) {
                                        if (!response.isSuccessful()) {
                                            PhoneModule.getInstance(getContext()).dislikeComment(theComment.getId());
                                            theComment.setLikesCount(theComment.getLikesCount() > 0 ? theComment.getLikesCount() - 1 : 0);
                                        } else {
                                            AnalyticsModule.getInstance(mContext).logCommentLike(mObjectType.name(), theComment.getId());
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<CommentModel> call, Throwable t) {
                                        PhoneModule.getInstance(getContext()).dislikeComment(theComment.getId());
                                        theComment.setLikesCount(theComment.getLikesCount() > 0 ? theComment.getLikesCount() - 1 : 0);
                                    }
                                });
                            }

                            // Update Text
                            handleLikeButtonColor(mLikeButton, theComment.getId(), !commentLiked);
                            // The label shows the optimistic count: liking from 0 shows "1", and
                            // unliking from 1 shows an empty count. The rollback callbacks change
                            // only the stored state and the model, not this label.
                            if (theComment.getLikesCount() <= 0) {
                                mLikeButton.setText(getResources().getString(R.string.comment_likes_count, ""));
                            } else {
                                mLikeButton.setText(getResources().getString(R.string.comment_likes_count, String.valueOf(theComment.getLikesCount())));
                            }
                        }
                    });
                }
            }
        });

        mReplyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> commentMap = new HashMap<>();
                commentMap.put("EXTRA_COMMENT_OBJECT_ID", mObjectId);
                commentMap.put("EXTRA_COMMENT_OBJECT_TYPE", mObjectType.name());
                // Adds the tapped comment's id as the parent, so the opened comment page receives
                // a reply target.
                commentMap.put("EXTRA_COMMENT_OBJECT_PARENT", theComment.getId());
                new DispatchSender(getContext()).setClassName("BROADCAST_PLEASE_OPEN_COMMENT_PAGE")
                        .setOrigin(mCommentsOrigin)
                        .needLogin(!UserModule.getInstance(getContext()).isConnected())
                        .setParcelableExtra("EXTRA_COMMENT_OBJECT", Parcels.wrap(commentMap))
                        .send();
            }
        });

        LinearLayout.LayoutParams commentLL = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Reply rows (depth 1) get a 70-pixel right margin; top-level rows get none.
        commentLL.setMargins(0, 0, depth * 70, 0);

        if (index != -1) {
            mCommentsContent.addView(mCommentView, index, commentLL);
        } else {
            mCommentsContent.addView(mCommentView, commentLL);
        }

        // Only comments added after the initial load are animated. The broadcast carries the
        // insertion index and the comment id.
        if (animate) {
            Map<String, String> commentMap = new HashMap<>();
            commentMap.put("position", String.valueOf(index));
            commentMap.put("id", theComment.getId());
            new DispatchSender(getContext()).setClassName("BROADCAST_COMMENT_INFLATED")
                    .setOrigin(mCommentsOrigin)
                    .setParcelableExtra("EXTRA_COMMENT_MAP", Parcels.wrap(commentMap)).send();
        }
    }

    /**
     * Callback notified after the fetched rows have been inflated and the list made visible.
     */
    public interface onLoading {
        public void onSuccess();
    }

    public String getObjectId() {
        return mObjectId;
    }

    /**
     * Changing the id does not refetch; launch must be called again, which appends rows.
     */
    public void setObjectId(String theObjectId) {
        this.mObjectId = theObjectId;
    }

    public ObjectType getObjectType() {
        return mObjectType;
    }

    public void setObjectType(ObjectType theObjectType) {
        this.mObjectType = theObjectType;
    }
}
