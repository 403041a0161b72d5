/*
 * Stand-in for DynamicBox (mehdi.sakout.dynamicbox, com.github.medyo:dynamicbox, not served),
 * written for this project from its callers. It puts the target view in a container, in the
 * target's place in its parent, and shows one of: the target, a loading layout, an exception
 * layout, an internet-off layout, or a custom view added under a tag. The retry buttons call the
 * listener given to setClickListener. Views are built in code.
 */
package mehdi.sakout.dynamicbox;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The constructor moves the target into a FrameLayout placed at the target's old index in its
 * parent, using the target's layout params. It then stacks every layer at match_parent, each added
 * as GONE, and leaves the target's own visibility unchanged. show() walks all children and makes
 * only the chosen one VISIBLE and the rest GONE, and hideAll passes the target. Re-adding a custom
 * view under a used tag drops the old one, and an unknown tag only logs a warning.
 */
public class DynamicBox {

    private static final String TAG = "DynamicBox";

    private final Context mContext;
    private final View mTargetView;
    private final FrameLayout mContainer;
    private final View mLoadingView;
    private final View mExceptionView;
    private final View mInternetOffView;
    private final Map<String, View> mCustomViews = new LinkedHashMap<>();
    private View.OnClickListener mClickListener;

    public DynamicBox(Context context, View targetView) {
        mContext = context;
        mTargetView = targetView;
        mContainer = new FrameLayout(context);

        ViewGroup parent = (ViewGroup) targetView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(targetView);
            ViewGroup.LayoutParams params = targetView.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(mContainer, index, params);
        }
        mContainer.addView(targetView, matchParent());

        mLoadingView = buildLoadingView();
        mExceptionView = buildMessageView("Something went wrong.");
        mInternetOffView = buildMessageView("No internet connection.");
        addLayer(mLoadingView);
        addLayer(mExceptionView);
        addLayer(mInternetOffView);
    }

    public void setClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

    public void addCustomView(View customView, String tag) {
        if (customView.getParent() != null) {
            ((ViewGroup) customView.getParent()).removeView(customView);
        }
        View old = mCustomViews.put(tag, customView);
        if (old != null) {
            mContainer.removeView(old);
        }
        addLayer(customView);
    }

    public void showLoadingLayout() {
        show(mLoadingView);
    }

    public void showExceptionLayout() {
        show(mExceptionView);
    }

    public void showInternetOffLayout() {
        show(mInternetOffView);
    }

    public void showCustomView(String tag) {
        View view = mCustomViews.get(tag);
        if (view == null) {
            Log.w(TAG, "No custom view added under the tag " + tag);
            return;
        }
        show(view);
    }

    public void hideAll() {
        show(mTargetView);
    }

    private void show(View shown) {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View child = mContainer.getChildAt(i);
            child.setVisibility(child == shown ? View.VISIBLE : View.GONE);
        }
    }

    private void addLayer(View view) {
        view.setVisibility(View.GONE);
        mContainer.addView(view, matchParent());
    }

    private View buildLoadingView() {
        FrameLayout layout = new FrameLayout(mContext);
        ProgressBar progressBar = new ProgressBar(mContext);
        progressBar.setIndeterminate(true);
        layout.addView(progressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return layout;
    }

    private View buildMessageView(String message) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = dp(16);
        layout.setPadding(padding, padding, padding, padding);

        TextView text = new TextView(mContext);
        text.setText(message);
        text.setGravity(Gravity.CENTER);
        layout.addView(text, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button retry = new Button(mContext);
        retry.setText("Retry");
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null) {
                    mClickListener.onClick(view);
                }
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = dp(8);
        layout.addView(retry, buttonParams);
        return layout;
    }

    private int dp(int value) {
        return Math.round(value * mContext.getResources().getDisplayMetrics().density);
    }

    private static FrameLayout.LayoutParams matchParent() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
