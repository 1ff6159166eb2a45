/*
 * Defines a LitePal-persisted row linking a user id to a latitude and longitude kept as strings,
 * so callers convert numbers to and from text themselves.
 */
package com.dramevio.Ferguson.bean.bean_database;

import org.litepal.crud.DataSupport;

public class Coordinate extends DataSupport {

    /**
     * Zero until set; nothing here makes it unique, so one user may have several rows.
     */
    private long userId;
    private String setting_latitude;
    private String setting_longitude;

    public long getUserId() {
        return userId;
    }

    public String getSetting_latitude() {
        return setting_latitude;
    }

    public String getSetting_longitude() {
        return setting_longitude;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setSetting_latitude(String setting_latitude) {
        this.setting_latitude = setting_latitude;
    }

    public void setSetting_longitude(String setting_longitude) {
        this.setting_longitude = setting_longitude;
    }
}
