/*
 * Builds and manages one ad slot for an Activity: either a banner placed in a wrapper layout, or
 * an interstitial that shows itself once loaded. Callers chain the setters for size, unit id,
 * wrapping, targeting and padding flags, then call build(), which creates nothing unless
 * AppUtils.isAdsEnabled() returns true. The banner listener records when an ad has loaded and,
 * with autoPadding on, pads the first ViewPager found under the content view by the banner height.
 * hideAds and unHideAds toggle the wrapper and that padding together.
 */
package com.selvedor.common;

import android.app.Activity;
import android.graphics.Color;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.HashMap;
import java.util.Map;

public class AdsModule
{
    private static final String TAG = AdsModule.class.getSimpleName();
    private PublisherAdView mAdView;
    private Activity mActivity;
    /**
     * Pixel height from ads_banner_height, used as the pager's bottom padding while the banner
     * shows.
     */
    private int mAdsViewWrapperHeight;
    private LinearLayout mAdsViewWrapper;
    private PublisherInterstitialAd mInterstitialAdView;
    private String mAdsUnitId;
    private boolean mInterstitial = false;
    private boolean mNativeAds = false;
    private boolean mIsTranslucent = true;
    /**
     * Becomes true only in the banner's onAdLoaded; until then applyPadding does nothing, so
     * hide/unhide before the first load leave pager padding untouched.
     */
    private Boolean mAdsLoaded = false;
    private Boolean mAutoPadding = false;
    private ADSIZE mAdSize = ADSIZE.SMALL_BANNER;
    /**
     * When true the wrapper is a LinearLayout holding a CardView, and the placeholder and ad go
     * into that card instead of the wrapper.
     */
    private Boolean mWrap = false;
    /**
     * Starts GONE and is made visible only when a wrapped banner fails to load.
     */
    private ImageView mPlaceHolderImage;
    /**
     * Key/value pairs added to every ad request built by getAdRequest.
     */
    private HashMap<String, String> mCustomTargeting;

    public AdsModule(Activity activity)
    {
        this.mActivity = activity;

        mCustomTargeting = new HashMap<>();

        mAdsViewWrapperHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.ads_banner_height);
        // Default banner unit id; setCustomAdsUnitId must run before build() to take effect, and
        // the interstitial sets its own id separately.
        mAdsUnitId = "YOUR_BANNER_AD_UNIT_ID";

        mPlaceHolderImage = new ImageView(mActivity);
        mPlaceHolderImage.setImageResource(R.drawable.selvedor_logo_colorful);
        mPlaceHolderImage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPlaceHolderImage.setScaleType(ImageView.ScaleType.CENTER);
        mPlaceHolderImage.setVisibility(View.GONE);
    }

    public AdsModule setIsInterstitial(boolean interstitial)
    {
        this.mInterstitial = interstitial;

        return this;
    }

    public AdsModule setIsNative(boolean nativeAds)
    {
        this.mNativeAds = nativeAds;

        return this;
    }

    public AdsModule setCustomAdsUnitId(String customAdsUnitId)
    {
        this.mAdsUnitId = customAdsUnitId;

        return this;
    }

    public boolean isInterstitial()
    {
        return this.mInterstitial;
    }

    public boolean isNative()
    {
        return this.mNativeAds;
    }

    public AdsModule setSize(ADSIZE size)
    {
        this.mAdSize = size;

        return this;
    }

    /**
     * Must run after build(): before it, or with ads disabled, mAdsViewWrapper is null. Sets top
     * and bottom margins to ads_margin and keeps left/right; any non-Coordinator params are cast
     * to LinearLayout.LayoutParams, so the wrapper's parent must supply one of those two types.
     */
    public AdsModule setPadding()
    {
        int paddingValue = mActivity.getResources().getDimensionPixelSize(R.dimen.ads_margin);
        if (mAdsViewWrapper.getLayoutParams() instanceof CoordinatorLayout.LayoutParams)
        {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)mAdsViewWrapper.getLayoutParams();
            if (layoutParams != null)
            {
                layoutParams.setMargins(layoutParams.leftMargin, paddingValue, layoutParams.rightMargin, paddingValue);
                mAdsViewWrapper.setLayoutParams(layoutParams);
            }
        }
        else
        {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mAdsViewWrapper.getLayoutParams();
            if (layoutParams != null)
            {
                layoutParams.setMargins(layoutParams.leftMargin, paddingValue, layoutParams.rightMargin, paddingValue);
                mAdsViewWrapper.setLayoutParams(layoutParams);
            }
        }

        return this;
    }

    public AdsModule autoPadding()
    {
        mAutoPadding = true;

        return this;
    }

    /**
     * Searches the first child of the activity's content view for a ViewPager and posts the
     * padding change to that layout's message queue, so it runs on the UI thread. With a 50px
     * banner height, show=true sets bottom padding to 50 and show=false resets it to 0.
     */
    private AdsModule applyPadding(final Boolean show)
    {
        if (mAutoPadding && mAdsLoaded)
        {
            try
            {
                ViewGroup listContainerLayout = (ViewGroup)mActivity.findViewById(android.R.id.content);
                ViewGroup parentLayout = (ViewGroup)listContainerLayout.getChildAt(0);

                final View viewPager = this.findViewPager(parentLayout);
                if (viewPager != null)
                {
                    parentLayout.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            viewPager.setPadding(0, 0, 0, (show ? mAdsViewWrapperHeight : 0));
                        }
                    });
                }
            } catch (Exception e)
            {
            }
        }

        return this;
    }

    /**
     * The interstitial branch creates no wrapper or banner view, so getAdsWrapper and getAds
     * return null for it.
     */
    public AdsModule build()
    {
        if (AppUtils.isAdsEnabled())
        {
            if (!isInterstitial())
            {
                initAdsWrapper();
                initAdsView();
            }
            else
            {
                initInterstitialAdsView();
            }
        }

        return this;
    }

    public View getAdsWrapper()
    {
        return mAdsViewWrapper;
    }

    public ViewGroup getAds()
    {
        return mAdView;
    }

    /**
     * The inflated ads_banner_view root is cast to LinearLayout, so that layout's root must be
     * one. In wrap mode the inflated view is discarded and replaced by a LinearLayout with
     * ads_wrap_margin on all sides holding one CardView, whose radius and elevation both use
     * cards_elevation.
     */
    private LinearLayout buildAFreshAdsWrapper()
    {
        View adsViewWrapper = mActivity.getLayoutInflater().inflate(R.layout.ads_banner_view, null);

        if (mWrap)
        {
            adsViewWrapper = new LinearLayout(mActivity);

            CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int wrapPadding = mActivity.getResources().getDimensionPixelSize(R.dimen.ads_wrap_margin);
            layoutParams.setMargins(wrapPadding, wrapPadding, wrapPadding, wrapPadding);
            adsViewWrapper.setLayoutParams(layoutParams);

            CardView cardView = new CardView(mActivity);
            int cardRadius = mActivity.getResources().getDimensionPixelSize(R.dimen.cards_elevation);
            cardView.setRadius(cardRadius);
            cardView.setCardElevation(cardRadius);
            cardView.setMaxCardElevation(cardRadius);
            cardView.setUseCompatPadding(true);
            cardView.setLayoutParams(new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((LinearLayout)adsViewWrapper).addView(cardView, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        return (LinearLayout)adsViewWrapper;
    }

    private void initAdsWrapper()
    {
        // getIdentifier returns 0 when the layout defines no ads_wrapper id, and findViewById then
        // finds nothing, so a fresh wrapper is built. Native ads always get a fresh wrapper even
        // when one exists; a found view must be a LinearLayout.
        int adsWrapperId = mActivity.getResources().getIdentifier("ads_wrapper", "id", mActivity.getPackageName());

        if (!isNative() && mActivity.findViewById(adsWrapperId) != null)
        {
            mAdsViewWrapper = (LinearLayout)mActivity.findViewById(adsWrapperId);
        }
        else
        {
            mAdsViewWrapper = buildAFreshAdsWrapper();
        }

        // Child 0 must be the CardView that wrap mode builds; otherwise the wrapper itself gets a
        // transparent background.
        if (mWrap)
        {
            ((CardView)mAdsViewWrapper.getChildAt(0)).setCardBackgroundColor(Color.WHITE);
        }
        else
        {
            mAdsViewWrapper.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void initInterstitialAdsView()
    {
        // The interstitial shows itself as soon as onAdLoaded fires, so build() both loads and
        // displays it.
        mInterstitialAdView = new PublisherInterstitialAd(mActivity);
        mInterstitialAdView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                mInterstitialAdView.show();
            }

            @Override
            public void onAdClosed()
            {
            }
        });
        mInterstitialAdView.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAdView.loadAd(getAdRequest());
    }

    /**
     * A null or empty targeting map yields a plain request with no custom targeting.
     */
    private PublisherAdRequest getAdRequest()
    {
        PublisherAdRequest.Builder adRequestBuilder = new PublisherAdRequest.Builder();

        if (mCustomTargeting != null && mCustomTargeting.size() > 0)
        {
            for(Map.Entry<String, String> entry : mCustomTargeting.entrySet())
                adRequestBuilder.addCustomTargeting(entry.getKey(), entry.getValue());
        }

        return adRequestBuilder.build();
    }

    public AdsModule wrapIt()
    {
        mWrap = true;

        return this;
    }

    /**
     * Order matters here: the listener is attached and the view added to the wrapper before
     * loadAd, so load callbacks can reach a view that is already in the layout.
     */
    private void initAdsView()
    {
        mAdsLoaded = false;

        mAdView = new PublisherAdView(mActivity);

        mAdView.setAdUnitId(mAdsUnitId);

        // Only MEDIUM_BANNER maps to the 300x250 medium rectangle; SMALL_BANNER, like any other
        // value, gets the standard 320x50 banner.
        switch (mAdSize)
        {
            case MEDIUM_BANNER:
                mAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
                break;

            default:
                mAdView.setAdSizes(AdSize.BANNER);
                break;
        }

        mAdView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                Log.e(TAG, "onLoaded");

                mAdsLoaded = true;
                applyPadding(true);
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                // The grey fill appears only when translucency was switched off; translucent is
                // the default.
                if (!mIsTranslucent)
                {
                    mAdsViewWrapper.setBackgroundColor(Color.parseColor("#bfbfbf"));
                }

                // The placeholder was only added to the card in wrap mode, so only then is
                // revealing it meaningful.
                if (mWrap)
                    mPlaceHolderImage.setVisibility(View.VISIBLE);
            }
        });

        // The medium rectangle is taller than the fixed banner height, so the wrapper is switched
        // to full width and content height.
        if (mAdSize == ADSIZE.MEDIUM_BANNER)
        {
            if (mAdsViewWrapper.getLayoutParams() != null)
            {
                mAdsViewWrapper.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                mAdsViewWrapper.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            else
            {
                mAdsViewWrapper.setLayoutParams(new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        // CardView is a FrameLayout, so the ad added after the placeholder draws on top of it and
        // covers it once loaded.
        if (!mWrap)
        {
            mAdsViewWrapper.addView(mAdView);
        }
        else
        {
            ((ViewGroup)mAdsViewWrapper.getChildAt(0)).addView(mPlaceHolderImage);
            ((ViewGroup)mAdsViewWrapper.getChildAt(0)).addView(mAdView);
        }
        mAdView.setVisibility(View.VISIBLE);
        mAdsViewWrapper.setVisibility(View.VISIBLE);
        mAdView.loadAd(getAdRequest());
    }

    private PublisherAdRequest getDefaultPublisherAdRequest()
    {
        // Identifies this device for test ads by the upper-cased MD5 hash of its ANDROID_ID.
        String deviceId = AppUtils.getMD5(Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID)).toUpperCase();

        return new PublisherAdRequest.Builder().addTestDevice(deviceId).build();
    }

    /**
     * Searches only direct children and grandchildren of the given layout and returns null if no
     * pager is found there. A grandchild that is not a ViewGroup is simply skipped.
     */
    private View findViewPager(ViewGroup parentLayout)
    {
        // Children are checked in order and each child's own children are searched before moving
        // on, so a pager nested under child 0 wins over a direct pager at child 1.
        for (int i = 0; i < parentLayout.getChildCount(); i++)
            if (parentLayout.getChildAt(i) instanceof ViewPager)
                return parentLayout.getChildAt(i);
            else
            {
                if (parentLayout.getChildAt(i) instanceof ViewGroup)
                {
                    for (int j = 0; j < ((ViewGroup)parentLayout.getChildAt(i)).getChildCount(); j++)
                    {
                        View childParentLayout = ((ViewGroup)parentLayout.getChildAt(i)).getChildAt(j);
                        if (childParentLayout instanceof ViewPager)
                            return childParentLayout;
                    }
                }
            }

        return null;
    }

    /**
     * Pager padding is removed only when autoPadding is on and an ad has loaded, as applyPadding
     * requires.
     */
    public void hideAds()
    {
        if (AppUtils.isAdsEnabled() && mAdsViewWrapper != null)
        {
            mAdsViewWrapper.setVisibility(View.GONE);
            applyPadding(false);
        }
    }

    public void unHideAds()
    {
        if (AppUtils.isAdsEnabled() && mAdsViewWrapper != null)
        {
            mAdsViewWrapper.setVisibility(View.VISIBLE);
            applyPadding(true);
        }
    }

    public AdsModule setIsTranslucent(boolean isTranslucent)
    {
        mIsTranslucent = isTranslucent;

        return this;
    }

    /**
     * Stores the caller's map itself, so later changes to it affect every request built
     * afterwards; null disables targeting because getAdRequest checks for it.
     */
    public AdsModule setCustomTargeting(HashMap<String, String> targeting)
    {
        mCustomTargeting = targeting;

        return this;
    }

    /**
     * Chooses the banner size in initAdsView.
     */
    public enum ADSIZE
    {
        SMALL_BANNER, MEDIUM_BANNER
    }
}
