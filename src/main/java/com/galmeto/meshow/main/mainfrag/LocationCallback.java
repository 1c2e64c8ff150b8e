/*
 * Stores a new location fix in the application-wide latitude and longitude before asking the
 * activity to request data for it. Code that reads those fields during that request therefore sees
 * the new fix.
 */
package com.galmeto.meshow.main.mainfrag;

import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.util.CommonUtils;

class LocationCallback implements CommonUtils.LocationCallback {
    final NewSectionActivity activity;

    LocationCallback(NewSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocation(double latitude, double longitude) {

        KKCommonApplication.getInstance().latitude = latitude;
        KKCommonApplication.getInstance().longitude = longitude;

        activity.requestByLocation(latitude, longitude);
    }
}
