/*
 * Pairs a chosen map position with a city name; both fields are public and start null, so the
 * accessors and direct field access read the same values.
 */
package com.dramevio.Ferguson.bean;

import com.google.android.gms.maps.model.LatLng;

public class LocBean {
    public LatLng mFinalChoosePosition;
    public String city;

    public LatLng getFinalChoosePosition() {
        return mFinalChoosePosition;
    }

    public String getCity() {
        return city;
    }

    public void setFinalChoosePosition(LatLng finalChoosePosition) {
        mFinalChoosePosition = finalChoosePosition;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
