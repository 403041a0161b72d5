package com.ixnodor.selvedor;

import android.os.Parcelable;

import com.selvedor.common.AnalyticsViews;
import com.selvedor.common.Models.ArticleModel;
import com.selvedor.common.SelvedorActivity;
import com.selvedor.common.interfaces.onContentReady;

import loaders.ArticleLoader;

import org.parceler.Parcels;

/**
 * Article screen, built from a parcelled ArticleModel or from an id (EXTRA_ID, EXTRA_URL, a
 * push's data URL). Sharing and analytics wait for the loader's onContentReady.
 */
public class ArticleActivity extends SelvedorActivity implements onContentReady {

    @Override
    public int viewLayout() {
        return R.layout.activity_article;
    }

    @Override
    public String objectType() {
        return "EXTRA_ARTICLE_OBJECT";
    }

    @Override
    public void handleIntent(Parcelable object) {
        super.handleIntent(object);
        ArticleModel articleModel = Parcels.unwrap(object);
        new ArticleLoader(this, articleModel, this);
    }

    @Override
    public void handleObjectById(String id) {
        super.handleObjectById(id);
        new ArticleLoader(this, id, this);
    }

    @Override
    public void handleObjectByIdAndName(String id, String name) {
        handleObjectById(id);
    }

    @Override
    public void onContentReady(String title, String url) {
        super.setShareData("article", title, url);
        super.trackView(AnalyticsViews.VIEW_ARTICLE.setScreenName(title));
    }

    @Override
    public boolean isSubChild() {
        return true;
    }

    @Override
    public boolean isIndexable() {
        return true;
    }

    @Override
    public boolean isSharable() {
        return true;
    }

    @Override
    public boolean isFacebookSharable() {
        return true;
    }
}
