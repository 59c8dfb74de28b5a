package com.sankuai.erp.mcashier.commonmodule.business.poi.bean;

/**
 * The store (poi) as GET api/v1/pois/{poiId} gives it: id, name, logo and when it was created
 * (epoch millis).
 */
public class PoiInfoDto {

    /**
     * The id and createdTime are primitive longs, so a value that is never set reads as 0, not
     * null.
     */
    private long id;
    private String name;
    /**
     * The name and logo stay null until they are set.
     */
    private String logo;
    private long createdTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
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

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }
}
