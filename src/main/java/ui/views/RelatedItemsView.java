package ui.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnodor.selvedor.R;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * A title above a list of items loaded from a related_newsfeed url: the shared part of
 * RelatedArticlesView and RelatedVideosView. The view hides itself when there is no url, the
 * request fails or nothing comes back. Subclasses set the list's layout manager and adapter.
 */
public abstract class RelatedItemsView<T> extends LinearLayout {

    private String mUrl;
    protected RecyclerView mRecyclerView;

    protected RelatedItemsView(Context context, AttributeSet attrs, String title) {
        super(context, attrs);
        setOrientation(VERTICAL);
        buildTitle(title);

        mRecyclerView = new RecyclerView(getContext());
        // The list sits inside the page's own scrolling, so it does not scroll by itself.
        mRecyclerView.setNestedScrollingEnabled(false);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void buildTitle(String text) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT;
        int margin = getContext().getResources().getDimensionPixelSize(R.dimen.hot_news_title_margin);
        params.setMargins(margin, margin, margin, margin);

        TextView title = new TextView(getContext());
        title.setTextColor(ContextCompat.getColor(getContext(), R.color.hot_news_title_color));
        title.setGravity(Gravity.RIGHT);
        title.setText(text);
        if (!isInEditMode())
            title.setTypeface(TypefaceUtils.load(getContext().getResources().getAssets(), getContext().getString(com.selvedor.api.R.string.FONT_REGULAR)));
        addView(title, params);
    }

    /**
     * The related_newsfeed url of the item on screen. It is read when run is called.
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * Starts the request. Nothing is fetched before this call.
     */
    public void run() {
        if (TextUtils.isEmpty(mUrl)) {
            setVisibility(GONE);
            return;
        }
        request(mUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<T>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        setVisibility(GONE);
                    }

                    @Override
                    public void onNext(List<T> items) {
                        if (items == null || items.isEmpty()) {
                            setVisibility(GONE);
                            return;
                        }
                        show(items);
                        setVisibility(VISIBLE);
                    }
                });
    }

    protected abstract Observable<List<T>> request(String url);

    /**
     * Sets the adapter of the list for the loaded items (never empty).
     */
    protected abstract void show(List<T> items);
}
