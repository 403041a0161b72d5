/*
 * Collects image-loading options through setters, then builds one Picasso request when load or
 * init is called. The request takes the path, an optional placeholder, a semi-rounded or circular
 * transform with sizing, a priority and a memory-cache policy, and goes into either an ImageView
 * or a Target. Options persist between loads, so a reused loader carries earlier settings forward.
 */
package com.selvedor.common.Utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

public class SmartImageLoader {
    private final String TAG = getClass().getSimpleName();

    private String mPath;
    private ImageView mImageView;
    private Drawable mPlaceHolder = null;
    private Boolean mCacheEnabled = true;
    private Boolean mRoundCornersEnabled = false;
    private Boolean mCircleEnabled = false;
    private int mRadius = 0;
    /**
     * Margin passed to SemiRoundedTransformation when only the boolean overload of
     * setRoundCornersEnabled is used.
     */
    private int mMargin = 20;
    private Picasso.Priority mPriority;
    private Context mContext;
    private Target mTarget;
    private SmartImageLoader.onLoadingComplete mCallback;
    private Boolean mResizeEnabled = false;
    private int mHeight , mWidth;

    public interface onLoadingComplete {
        void onComplete();
    }

    public SmartImageLoader(Context context) {
        mContext = context;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public void setPlaceHolder(int resourceId) {
        mPlaceHolder = ContextCompat.getDrawable(mContext, resourceId);
    }

    public void setPlaceHolder(Drawable drawable) {
        mPlaceHolder = drawable;
    }

    public void setImageview(ImageView imageview) {
        mImageView = imageview;
    }

    public void setCacheEnabled(Boolean cacheEnabled) {
        this.mCacheEnabled = cacheEnabled;
    }

    public void setRoundCornersEnabled(Boolean roundCornersEnabled,int radius,int margin) {
        mRoundCornersEnabled = roundCornersEnabled;
        mRadius = radius;
        mMargin = margin;
    }

    /**
     * The first argument switches resizing on; width and height take effect only while rounded
     * corners are enabled.
     */
    public void setResizeEnabled(Boolean roundCornersEnabled,int height,int width) {
        mResizeEnabled = roundCornersEnabled;
        mHeight = height;
        mWidth = width;
    }


    public void setRoundCornersEnabled(Boolean roundCornersEnabled) {
        mRoundCornersEnabled = roundCornersEnabled;
    }

    /**
     * Replaces the path and ImageView, then starts the request; an earlier Target stays set but is
     * ignored while the ImageView is non-null.
     */
    public void load(String path , ImageView imageView){
        mPath = path;
        mImageView = imageView;
        init();
    }

    /**
     * Clears any earlier ImageView, since init sends the request to an ImageView in preference to
     * a Target.
     */
    public void load(String path , Target target){
        mPath = path;
        mImageView = null;
        mTarget = target;
        init();
    }

    /**
     * Options are applied in this order: placeholder, rounded-corner transform with resize plus
     * center crop or else fit, circle transform with fit, priority, cache policy. With both corner
     * styles on, both transforms are added.
     */
    public void init(){
        PicassoCache.getInstance(mContext);
        RequestCreator mRequest = Picasso.with(mContext).load(mPath);

        if(mPlaceHolder != null){
            mRequest.placeholder(mPlaceHolder);
        }

        if(mRoundCornersEnabled) {
            mRequest.transform(new SemiRoundedTransformation(mRadius,mMargin));
            if(mResizeEnabled){
                mRequest.resize(mWidth,mHeight);
                mRequest.centerCrop();
            }else {
                mRequest.fit();
            }
        }

        if(mCircleEnabled){
            mRequest.transform(new RoundedTransformation());
            mRequest.fit();
        }

        if(mPriority != null){
            mRequest.priority(mPriority);
        }

        // With caching off, Picasso neither looks up nor stores this image in its memory cache;
        // disk caching is unaffected.
        if(!mCacheEnabled){
            mRequest.memoryPolicy(MemoryPolicy.NO_STORE,MemoryPolicy.NO_CACHE);
        }

        // An ImageView takes precedence over a Target; with neither set, the request is built but
        // never started.
        if(mImageView != null) {
            mRequest.into(mImageView);
        }else if (mTarget != null){
            mRequest.into(mTarget);
        }
    }

    public void setPriority(int flag) {
        // 2 selects high priority, any other value normal priority
        if(flag == 2) {
            mPriority = Picasso.Priority.HIGH;
        }else {
            mPriority = Picasso.Priority.NORMAL;
        }
    }

    public SmartImageLoader.onLoadingComplete getCallback() {
        return mCallback;
    }

    public void setCallback(SmartImageLoader.onLoadingComplete callback) {
        mCallback = callback;
    }



    public Boolean getCircleEnabled() {
        return mCircleEnabled;
    }

    /**
     * The radius is stored in mRadius, the same field rounded corners use.
     */
    public void setCircleEnabled(Boolean circleEnabled,int radius) {
        mCircleEnabled = circleEnabled;
        mRadius = radius;
    }
    public void setCircleEnabled(Boolean circleEnabled) {
        mCircleEnabled = circleEnabled;
    }
}
