// Stand-in for the Google Places SDK: a circle (radius in metres) that search results must lie in.
package com.google.android.libraries.places.api.model;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

public class CircularBounds {

    private final LatLng center;
    private final double radius;

    private CircularBounds(LatLng center, double radius) {
        this.center = center;
        this.radius = radius;
    }

    public static CircularBounds newInstance(LatLng center, double radius) {
        return new CircularBounds(center, radius);
    }

    public boolean contains(LatLng point) {
        float[] distance = new float[1];
        Location.distanceBetween(center.latitude, center.longitude, point.latitude, point.longitude, distance);
        return distance[0] <= radius;
    }
}
