/*
 * Caches the latest article list in Realm and reads it back. saveArticles converts the plain
 * models to Realm models with the reflection helper in AppUtils, then replaces the stored data in
 * one transaction. getSavedArticles converts the stored rows back to plain models before closing
 * Realm. A single shared instance is reached through getInstance.
 */
package com.selvedor.common;

import android.content.Context;

import com.selvedor.common.DatabaseModels.RealmArticleModel;
import com.selvedor.common.DatabaseModels.RealmCountryModel;
import com.selvedor.common.DatabaseModels.RealmImageModel;
import com.selvedor.common.Models.ArticleModel;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class ArticlesModule {
    /**
     * Lazily created singleton; the context from the first getInstance call is kept.
     */
    private static ArticlesModule mInstance;

    private Context mContext;

    public ArticlesModule(Context context) {
        this.mContext = context;
    }

    public static ArticlesModule getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ArticlesModule(context);
        }

        // Later calls return the same instance and ignore their context argument.
        return mInstance;
    }

    public void saveArticles(List<ArticleModel> articles) {
        Realm realm = Realm.getDefaultInstance();
        try {
            // Conversion runs before the transaction, so the transaction only copies ready
            // objects.
            final List<RealmArticleModel> realmArticles = convertPOJOToRealm(articles);
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm backgroundRealm) {
                    // All article, country and image rows are deleted, whoever refers to them, so
                    // after the save only the new list and its nested objects remain.
                    backgroundRealm.where(RealmArticleModel.class).findAll().clear();
                    backgroundRealm.where(RealmCountryModel.class).findAll().clear();
                    backgroundRealm.where(RealmImageModel.class).findAll().clear();

                    backgroundRealm.copyToRealmOrUpdate(realmArticles);
                }
            });
        } finally {
            realm.close();
        }
    }

    public List<ArticleModel> getSavedArticles() {
        Realm realm = Realm.getDefaultInstance();
        // Rows are converted to plain models before close, since Realm objects cannot be read
        // after their Realm is closed.
        List<ArticleModel> results = convertRealmToPOJO(realm.allObjects(RealmArticleModel.class));
        realm.close();
        return results;
    }

    private List<RealmArticleModel> convertPOJOToRealm(List<ArticleModel> articles) {
        List<RealmArticleModel> realmArticles = new ArrayList<>();
        for (ArticleModel pojo : articles) {
            RealmArticleModel realm = new RealmArticleModel();
            AppUtils.POJOTORealm(realm, pojo);
            realmArticles.add(realm);
        }
        return realmArticles;
    }

    private List<ArticleModel> convertRealmToPOJO(List<RealmArticleModel> articles) {
        List<ArticleModel> pojoArticles = new ArrayList<>();
        for (RealmArticleModel realm : articles) {
            ArticleModel pojo = new ArticleModel();
            AppUtils.RealmToPOJO(pojo, realm);
            pojoArticles.add(pojo);
        }
        return pojoArticles;
    }
}
