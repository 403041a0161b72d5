/*
 * Presents the reply-to-comment screen as an activity with no title and a transparent window
 * background, built on the SelvedorActivity hooks. A Parcelable passed to handleIntent is
 * unwrapped into a map of strings and handed to AddCommentLoader. An id passed to handleObjectById
 * is only logged.
 */
package com.ixnodor.selvedor;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.util.Log;
import android.view.Window;

import com.selvedor.common.SelvedorActivity;

import java.util.Map;

import loaders.AddCommentLoader;

import org.parceler.Parcels;

public class ReplyDialogActivity extends SelvedorActivity {
    @Override
    public void preInflate() {
        // requestWindowFeature must run before the content view is set, so it is called in the
        // pre-inflate hook.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onViewInflated() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public boolean isSharable() {
        return false;
    }

    @Override
    public boolean isSubChild() {
        return false;
    }

    @Override
    public int viewLayout() {
        return R.layout.activity_reply_dialog;
    }

    @Override
    public String objectType() {
        return "EXTRA_COMMENT_OBJECT";
    }

    @Override
    public boolean isFacebookSharable() {
        return false;
    }

    @Override
    public void handleIntent(Parcelable object) {
        super.handleIntent(object);
        Map<String, String> addCommentObject = Parcels.unwrap(object);
        // The loader is not stored; its constructor receives the activity and the map.
        new AddCommentLoader(this, addCommentObject);

    }

    @Override
    public void handleObjectById(String object) {
        super.handleObjectById(object);
        Log.e("Got the id", object);
    }
}
