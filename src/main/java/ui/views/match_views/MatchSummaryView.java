/*
 * Shows a match summary card holding one image that opens a web page when tapped. The constructor
 * creates the image view with a blurred drawable from resources and installs the click handler on
 * the root. refresh either hides the card, or shows it, stores the link and loads the remote image
 * over the drawable.
 */
package ui.views.match_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvedor.common.AppUtils;
import com.selvedor.common.Utils.SmartImageLoader;
import com.selvedor.common.Utils.UrlUtils;
import com.ixnodor.selvedor.SelvedorWebViewActivity;
import com.ixnodor.selvedor.R;

import ui.views.BaseMatchCardView;

public class MatchSummaryView extends BaseMatchCardView {

    ImageView mImageView;

    String mImageUrl;
    String mUrl;

    public MatchSummaryView(Context context) {
        super(context, context.getString(R.string.match_summary_title), context.getString(R.string.match_summary_icon));
        buildComponent();
    }

    public MatchSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs, context.getString(R.string.match_summary_title), context.getString(R.string.match_summary_icon));
        buildComponent();
    }

    private void buildComponent() {
        mImageView = new ImageView(getContext());
        mImageView.setAdjustViewBounds(true);
        mImageView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        mImageView.setImageResource(R.drawable.demo_blurred);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The params passed here are the ones the image view ends up with: full width and a fixed
        // height from a dimension resource, with the image center-cropped to fit.
        getRoot().addView(mImageView, new LinearLayout.LayoutParams(-1, getResources().getDimensionPixelSize(R.dimen.match_overview_image_size)));
        getRoot().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = UrlUtils.addMissingBaseUrl(mUrl);
                // mUrl is read at tap time, so the value from the latest refresh applies. A
                // from=android parameter is added with & if the link already has a query and with
                // ? otherwise; for example, page?id=5 becomes page?id=5&from=android.
                AppUtils.openSelvedorBrowser(getContext(), SelvedorWebViewActivity.class, url + (url.contains("?") ? "&" : "?") + "from=android");
            }
        });
    }

    public void refresh(Boolean visible, String imageUrl, String url) {

        // visible is unboxed here, so it must not be null.
        if (visible) {
            this.setVisibility(VISIBLE);
            this.mImageUrl = imageUrl;
            this.mUrl = url;
            new SmartImageLoader(getContext()).load(imageUrl, mImageView);
        } else {
            this.setVisibility(GONE);
        }
    }

}
