/*
 * Builds a card whose single child is a vertical wrapper. The wrapper holds an optional header
 * row, made of a title and an optional icon, above a root LinearLayout that subclasses fill. Every
 * constructor stores the title and icon first and then calls initView, because initView reads both
 * fields. Subclasses add content through getRoot and the protected table helpers, which each
 * append one right-aligned text cell to a given TableRow. They override refresh to redraw from
 * their data.
 */
package ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.mikepenz.iconics.IconicsDrawable;
import com.ixnodor.selvedor.R;

import mehdi.sakout.fancybuttons.Utils;

public abstract class BaseMatchCardView extends CardView {

    /**
     * Created lazily by getRoot. initView calls getRoot before adding it to the wrapper, so it is
     * non-null from then on.
     */
    LinearLayout mRootView;
    LinearLayout mWrapper;
    String mComponentTitle;
    /**
     * Icon name given to IconicsDrawable. It stays null in the defStyleAttr constructor, which
     * leaves the header without an icon.
     */
    String mComponentIcon;


    public BaseMatchCardView(Context context, AttributeSet attrs, int defStyleAttr, String title) {
        super(context, attrs, defStyleAttr);
        mComponentTitle = title;
        initView();
    }


    /**
     * Redraws the card from the data set on it; cards that show data override it.
     */
    public void refresh() {
    }

    /**
     * Returns the same full-width, wrap-height LinearLayout on every call and creates it only on
     * the first call.
     */
    public LinearLayout getRoot() {
        if (mRootView == null) {
            mRootView = new LinearLayout(getContext());
            mRootView.setOrientation(LinearLayout.VERTICAL);
            mRootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return mRootView;
    }

    public BaseMatchCardView(Context context, String title, String Icon) {
        super(context);
        mComponentTitle = title;
        mComponentIcon = Icon;
        initView();
    }


    public BaseMatchCardView(Context context, AttributeSet attrs, String title, String Icon) {
        super(context, attrs);
        mComponentTitle = title;
        mComponentIcon = Icon;
        initView();
    }


    private void initView() {
        // setLayoutDirection exists from API 17. Children inherit the direction, so forcing LTR
        // keeps the title before the icon, left to right, even in right-to-left locales.
        if(Build.VERSION.SDK_INT >= 17) {
            this.setLayoutDirection(LAYOUT_DIRECTION_LTR);
        }

        mWrapper = new LinearLayout(getContext());
        mWrapper.setOrientation(LinearLayout.VERTICAL);
        mWrapper.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // With no title, no header is built and the card's own layout params are left untouched.
        // With a title, the card is set to full width and right gravity.
        if (!TextUtils.isEmpty(mComponentTitle)) {
            LinearLayout header = buildHeader();
            FrameLayout.LayoutParams componentLayoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.RIGHT;
            setLayoutParams(params);
            mWrapper.addView(header, componentLayoutParams);
        }
        // Called for its side effect alone: it makes sure mRootView exists before the next line
        // adds it to the wrapper.
        getRoot();

        mWrapper.addView(mRootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


        // The wrapper is the only child this class adds to the card, so header and root stack
        // inside it.
        addView(mWrapper, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private LinearLayout buildHeader() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Weight 1 lets the header take the spare space in a LinearLayout parent, and right
        // gravity pushes its contents to the right edge.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        linearLayout.setLayoutParams(params);
        int padding = getResources().getDimensionPixelSize(R.dimen.match_base_view_title_margin);
        linearLayout.setPadding(padding, padding, padding, padding);
        linearLayout.addView(buildTitleTextView());
        // The icon is added after the title. Under the forced LTR direction, it therefore sits to
        // the right of the title.
        if (!TextUtils.isEmpty(mComponentIcon))
            linearLayout.addView(buildImageView());
        return linearLayout;
    }


    private ImageView buildImageView() {
        ImageView imageView = new ImageView(getContext());
        // Only left padding is set, which separates the icon from the title beside it.
        imageView.setPadding(getResources().getDimensionPixelSize(R.dimen.base_match_view_icon_padding),0,0,0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        imageView.setLayoutParams(layoutParams);
        imageView.setImageDrawable(new IconicsDrawable(getContext())
                .icon(mComponentIcon).color(ContextCompat.getColor(getContext(), R.color.match_base_view_title_color))
                .sizeRes(R.dimen.base_match_view_icon_size));
        return imageView;
    }

    private TextView buildTitleTextView() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        TextView textView = new TextView(getContext());
        textView.setText(mComponentTitle);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.match_base_view_title_color));

        // isInEditMode is true in the layout editor preview. There the custom font lookup is
        // skipped and the default typeface is kept.
        if(!isInEditMode()){
            Typeface typeface = Utils.findFont( getContext() , getContext().getString(R.string.FONT_BOLD_2), null);
            textView.setIncludeFontPadding(false);
            textView.setTypeface(typeface);
        }
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Appends one text cell to the given row. The cell is added with weight 1, so cells in the row
     * share its spare width. The font is applied after the cell is added, again only outside edit
     * mode.
     */
    protected void buildTableTextView(TableRow tableRow, String text){
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        TableRow.LayoutParams rowParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
        TextView textView = new TextView(getContext());
        textView.setText(text);
        int padding = getResources().getDimensionPixelSize(R.dimen.match_tvs_view_text_padding);
        textView.setPadding(padding,padding,padding,padding);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.match_base_view_text_color));
        textView.setGravity(Gravity.RIGHT);
        tableRow.addView(textView, rowParams);
        if(!isInEditMode()){
            Typeface typeface = Utils.findFont( getContext() , getContext().getString(com.selvedor.api.R.string.FONT_REGULAR), null);
            textView.setIncludeFontPadding(false);
            textView.setTypeface(typeface);
        }
    }

    /**
     * Works like buildTableTextView, but the row cell is a horizontal LinearLayout that holds the
     * text and then a 16dp icon in the icon color.
     */
    protected void buildTableIconedTextView(TableRow tableRow, String text, String icon){
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TableRow.LayoutParams rowParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
        TextView textView = new TextView(getContext());

        int padding = getResources().getDimensionPixelSize(R.dimen.match_more_details_view_icon_padding);
        IconicsDrawable iconicsDrawable = new IconicsDrawable(getContext(), icon).actionBar()
                .color(ContextCompat.getColor(getContext(), R.color.match_base_view_icon_color))
                .sizeDp(16);


        textView.setText(text);
        int tvPadding = getResources().getDimensionPixelSize(R.dimen.match_tvs_view_text_padding);
        textView.setPadding(tvPadding,tvPadding,tvPadding,tvPadding);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.match_base_view_text_color));
        textView.setGravity(Gravity.RIGHT);

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(iconicsDrawable);
        ViewGroup.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The icon gets half the padding on its left, next to the text, and the full padding on
        // its right.
        imageView.setPadding(padding / 2, 0, padding, 0);
        // The text is added before the icon, so under the LTR direction forced in initView the
        // icon appears to the right of the text.
        linearLayout.addView(textView);
        linearLayout.addView(imageView, imageLayoutParams);
        tableRow.addView(linearLayout, rowParams);

        if(!isInEditMode()){
            Typeface typeface = Utils.findFont( getContext() , getContext().getString(com.selvedor.api.R.string.FONT_REGULAR), null);
            textView.setIncludeFontPadding(false);
            textView.setTypeface(typeface);
        }
    }

}
