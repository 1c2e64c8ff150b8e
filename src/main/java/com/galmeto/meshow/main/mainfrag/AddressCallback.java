package com.galmeto.meshow.main.mainfrag;

import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.util.BaiduGeocoder;

/**
 * Receives the geocoded address. onValue results are ignored.
 */
class AddressCallback implements BaiduGeocoder.GeocodeCallback {
    final NewSectionActivity activity;

    AddressCallback(NewSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValue(String result) {
    }

    @Override
    public void onAddress(final BaiduGeocoder.AddressInfo addressInfo) {
        // The city is the address object's toString() form. Data is then reloaded with it, unless
        // the section already loaded with that city (a second load would add its rooms again).
        if (!addressInfo.toString().equals(KKCommonApplication.getInstance().city)) {
            KKCommonApplication.getInstance().city = addressInfo.toString();
            activity.loadData();
        }
    }
}
