/*
 * App configuration mapped from JSON by Gson, with the keys given by @SerializedName. It is also
 * Parceler-annotated, so ConfigurationModel$$Parcelable can parcel it through direct field access.
 * Lombok supplies accessors, equals, hashCode and toString.
 */
package com.selvedor.common.Models;

import com.selvedor.common.Models.parclers.CompetitionListParcelConverter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;
import org.parceler.ParcelPropertyConverter;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@Parcel
@EqualsAndHashCode
@ToString
public class ConfigurationModel {
    @SerializedName("app_version")
    String appVersion;

    @SerializedName("enable_related_news")
    Boolean enableRelatedNews =true;

    @SerializedName("enable_hot_news")
    Boolean enableHotNews =true;

    @SerializedName("external_browser")
    Boolean externalBrowser =false;

    @SerializedName("current_season")
    String currentSeason;


    /**
     * readConfigurationModel in the parcel wrapper creates instances through this constructor
     * before filling the fields.
     */
    public ConfigurationModel(){}

    public ConfigurationModel(String appVersion, Boolean enableRelatedNews, Boolean enableHotNews, Boolean externalBrowser, String currentSeason, List<ConfigurationCustomMenuItem> customMenuItemsList) {
        this.appVersion = appVersion;
        this.enableRelatedNews = enableRelatedNews;
        this.enableHotNews = enableHotNews;
        this.externalBrowser = externalBrowser;
        this.currentSeason = currentSeason;
        this.customMenuItemsList = customMenuItemsList;
    }

    /**
     * Directs Parceler to use CompetitionListParcelConverter for this list, matching the converter
     * calls in the wrapper.
     */
    @SerializedName("custom_menu_items")
    @ParcelPropertyConverter(CompetitionListParcelConverter.class)
    List<ConfigurationCustomMenuItem> customMenuItemsList;
}
