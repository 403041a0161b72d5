package com.selvedor.common.DatabaseModels;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * An article as stored in Realm. Field names match ArticleModel, because AppUtils copies fields
 * by name. Tags are not kept.
 */
public class RealmArticleModel extends RealmObject {
    /**
     * One stored article per id, so saving the same article again replaces it.
     */
    @PrimaryKey
    private String id;
    private String content;
    private String htmlContent;
    private String title;
    private Date publishedDate;
    private String slug;
    private String url;
    private String author;
    private RealmImageModel image;
    private RealmCountryModel country;
    private String type;
    private String relatedArticlesUrl;
    private String htmlUrl;

    /**
     * Realm needs this no-argument constructor to build instances. Keep it public and empty.
     */
    public RealmArticleModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getPublishedDate() {
        return publishedDate;
    }

    public void setPublishedDate(Date publishedDate) {
        this.publishedDate = publishedDate;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public RealmImageModel getImage() {
        return image;
    }

    public void setImage(RealmImageModel image) {
        this.image = image;
    }

    public RealmCountryModel getCountry() {
        return country;
    }

    public void setCountry(RealmCountryModel country) {
        this.country = country;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRelatedArticlesUrl() {
        return relatedArticlesUrl;
    }

    public void setRelatedArticlesUrl(String relatedArticlesUrl) {
        this.relatedArticlesUrl = relatedArticlesUrl;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }
}
