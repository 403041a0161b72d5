/*
 * Lazily builds one process-wide Picasso instance backed by an OkHttp3 downloader; getInstance is
 * synchronized so concurrent first calls build it only once.
 */
package com.selvedor.common.Utils;

import android.content.Context;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

public class PicassoCache {

    private static Picasso mPicassoInstance = null;

    private PicassoCache(Context context){
        // Integer.MAX_VALUE is passed as the downloader's disk cache size in bytes.
        OkHttp3Downloader okHttpDownloader = new OkHttp3Downloader(context, Integer.MAX_VALUE);
        Picasso.Builder builder = new Picasso.Builder(context);
        builder.downloader(okHttpDownloader);
        mPicassoInstance = builder.build();
    }

    public static synchronized Picasso getInstance(Context context){
        if(mPicassoInstance == null){
            new PicassoCache(context);
        }
        return mPicassoInstance;
    }

}
