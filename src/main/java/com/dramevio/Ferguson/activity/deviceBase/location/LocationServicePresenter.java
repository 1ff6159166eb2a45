/*
 * Static bridge to FetchLocationService: setILocationListener stores a context and listener and
 * starts the service. A result reported through locationSuccess or locationFailure is passed to
 * the stored listener, and the service is then stopped.
 */
package com.dramevio.Ferguson.activity.deviceBase.location;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dramevio.Ferguson.bean.LocationServiceBean;

public class LocationServicePresenter {
    private static final String TAG = LocationServicePresenter.class.getSimpleName();
    /**
     * Shared by every static method and assigned only in setILocationListener, so that call must
     * come before start, stop or either result method, or the Intent is built with a null context.
     */
    private static Context mContext;
    private static ILocationListener mLocationListener;

    public static void startLocationService() {
        mContext.startService(new Intent(mContext, FetchLocationService.class));
    }

    public static void stopLocationService() {
        mContext.stopService(new Intent(mContext, FetchLocationService.class));
    }

    /**
     * 定位成功
     *
     * @param serviceBean   定位Service Bean
     */
    public static void locationSuccess(LocationServiceBean serviceBean) {
        Log.d(TAG, "locationSuccess: " + serviceBean.toString());
        mLocationListener.onSuccessLocation(serviceBean);
        // Stopping right after notifying ends the service once this result has been delivered.
        stopLocationService();
    }

    /**
     * 定位失败
     */
    public static void locationFailure() {
        Log.e(TAG, "locationFailure: ");
        mLocationListener.onFailureLocation();
        stopLocationService();
    }

    /**
     * 设置接口监听
     */
    public static void setILocationListener(Context context, ILocationListener listener) {
        mLocationListener = listener;
        mContext = context;
        // Both fields are assigned before starting, since the start uses mContext and results go
        // to mLocationListener.
        startLocationService();
    }

    public interface ILocationListener {
        void onSuccessLocation(LocationServiceBean serviceBean);

        void onFailureLocation();
    }

}
