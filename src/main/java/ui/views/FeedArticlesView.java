/*
 * A LinearLayout with four constructors, one for each platform LinearLayout signature, and each of
 * them ends in initView. The view therefore gets the same setup whether it is built in code or
 * inflated from XML with attributes and styles.
 */
package ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FeedArticlesView extends LinearLayout{

    public FeedArticlesView(Context context) {
        super(context);
        initView();


    }



    public FeedArticlesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public FeedArticlesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The four-argument super constructor exists only from Lollipop.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FeedArticlesView(Context context, AttributeSet attrs, int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }


    private void initView() {
        // The only setup is a fixed background color, parsed from a #RRGGBB hex string.
        setBackgroundColor(Color.parseColor("#ff00ff"));


    }
}
