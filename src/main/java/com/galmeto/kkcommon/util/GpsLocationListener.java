/*
 * Location listener that passes each non-null fix to an optional callback, latitude first and then
 * longitude, and only logs provider and status events.
 */
package com.galmeto.kkcommon.util;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class GpsLocationListener implements LocationListener {

    final CommonUtils.LocationCallback callback;

    GpsLocationListener(CommonUtils.LocationCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onLocationChanged(Location location) {

        LogUtils2.debug("gpsdebug", "gps loctaion request onLocationChanged " + location);
        // A null fix is logged above and then dropped, so the callback never receives a missing
        // location.
        if (null != location) {
            LogUtils2.debug("gpsdebug", "gps loctaion latitude: " + location.getLatitude());
            if (null != callback) {
                callback.onLocation(location.getLatitude(), location.getLongitude());
            }
        }
    }


    @Override
    public void onProviderDisabled(String arg0) {
        LogUtils2.debug("gpsdebug", "gps onProviderDisabled");
    }

    @Override
    public void onProviderEnabled(String arg0) {
        LogUtils2.debug("gpsdebug", "gps onProviderEnabled");
    }

    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
        LogUtils2.debug("gpsdebug", "gps onStatusChanged");
    }
}
