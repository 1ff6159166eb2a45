package com.dramevio.Ferguson.bean;

import android.location.Location;

/**
 * One location result: the coordinates, the fix they came from, the locality (mLocation) and the
 * full address text (details).
 */
public class LocationServiceBean {
    private double latitude;
    private double longitude;
    private Location location;
    private String mLocation;
    private String details;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Null unless a fix was set with setLocation.
     */
    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getmLocation() {
        return mLocation;
    }

    public void setmLocation(String mLocation) {
        this.mLocation = mLocation;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    @Override
    public String toString() {
        return "LocationServiceBean{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", location=" + location +
                ", mLocation='" + mLocation + '\'' +
                ", details='" + details + '\'' +
                '}';
    }
}
