package com.selvedor.common.DatabaseModels;

import io.realm.RealmObject;

/**
 * A competition as stored in Realm, linked from a stored match. Field names match
 * CompetitionModel, because AppUtils copies fields by name. Season, logo and format are not kept.
 */
public class RealmCompetitionModel extends RealmObject {
    private int id;
    private String name;
    private String type;
    private RealmAreaModel area;
    private int order;
    private String url;

    /**
     * Realm needs this no-argument constructor to build instances. Keep it public and empty.
     */
    public RealmCompetitionModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public RealmAreaModel getArea() {
        return area;
    }

    public void setArea(RealmAreaModel area) {
        this.area = area;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
