package com.dramevio.Ferguson.activity.deviceBase.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.dramevio.Ferguson.bean.LocationServiceBean;

/**
 * Finds the phone's position once per start and hands it to LocationServicePresenter, which stops
 * this service after either answer. The last known fix (GPS, then network) is used when there is
 * one; otherwise every enabled provider is asked and the first fix wins.
 */
public class FetchLocationService extends Service implements LocationListener {

    private LocationManager mLocationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            Location last = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) {
                last = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (last != null) {
                onLocationChanged(last);
            } else if (mLocationManager.getProviders(true).isEmpty()) {
                LocationServicePresenter.locationFailure();
            } else {
                for (String provider : mLocationManager.getProviders(true)) {
                    mLocationManager.requestLocationUpdates(provider, 0, 0, this);
                }
            }
        } catch (SecurityException e) {
            // no location permission
            LocationServicePresenter.locationFailure();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Removed first so a second provider's fix does not report again.
        mLocationManager.removeUpdates(this);
        LocationServiceBean bean = new LocationServiceBean();
        bean.setLatitude(location.getLatitude());
        bean.setLongitude(location.getLongitude());
        bean.setLocation(location);
        LocationServicePresenter.locationSuccess(bean);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
    }

    // Abstract below API 30.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
