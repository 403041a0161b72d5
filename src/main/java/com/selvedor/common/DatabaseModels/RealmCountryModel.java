package com.selvedor.common.DatabaseModels;

import io.realm.RealmObject;

/**
 * An article's country as stored in Realm. Field names match CountryModel, because AppUtils
 * copies fields by name.
 */
public class RealmCountryModel extends RealmObject {
    private String name;
    private String englishName;
    private String code;

    /**
     * Realm needs this no-argument constructor to build instances. Keep it public and empty.
     */
    public RealmCountryModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
