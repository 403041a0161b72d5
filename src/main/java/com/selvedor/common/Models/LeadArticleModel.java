/*
 * Rewraps an existing ArticleModel as a lead article: the constructor copies its fields one by
 * one, and getViewType always reports 1.
 */
package com.selvedor.common.Models;

import com.selvedor.common.interfaces.IArticleType;

public class LeadArticleModel extends ArticleModel implements IArticleType {

    /**
     * Each field is assigned directly, so reference fields share their objects with the source. A
     * field added to ArticleModel must also be listed here, or it is not copied.
     */
    public LeadArticleModel(ArticleModel articleModel) {
        id = articleModel.id;
        content = articleModel.content;
        htmlContent = articleModel.htmlContent;
        title = articleModel.title;
        publishedDate = articleModel.publishedDate;
        slug = articleModel.slug;
        url = articleModel.url;
        image = articleModel.image;
        country = articleModel.country;
        type = articleModel.type;
        relatedArticlesUrl = articleModel.relatedArticlesUrl;
        htmlUrl = articleModel.htmlUrl;
        tags = articleModel.tags;
        author = articleModel.author;
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
