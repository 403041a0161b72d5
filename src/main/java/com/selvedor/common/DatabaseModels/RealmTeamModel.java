package com.selvedor.common.DatabaseModels;

import io.realm.RealmObject;

/**
 * A team as stored in Realm, linked from a stored match as teamA or teamB. Field names match
 * TeamModel, because AppUtils copies fields by name.
 */
public class RealmTeamModel extends RealmObject {
    private String id;
    private String name;
    private String logo;
    private String thumbnailLogo;
    private String mainColor;
    private String secondaryColor;
    private String englishName;

    /**
     * Realm needs this no-argument constructor to build instances. Keep it public and empty.
     */
    public RealmTeamModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getThumbnailLogo() {
        return thumbnailLogo;
    }

    public void setThumbnailLogo(String thumbnailLogo) {
        this.thumbnailLogo = thumbnailLogo;
    }

    public String getMainColor() {
        return mainColor;
    }

    public void setMainColor(String mainColor) {
        this.mainColor = mainColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }
}
