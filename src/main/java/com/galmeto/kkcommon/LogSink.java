/*
 * Receives geocoding callbacks for the application, ignoring the raw location value and storing
 * the resolved address's string form as its city.
 */
package com.galmeto.kkcommon;

import com.galmeto.kkcommon.util.BaiduGeocoder;

class LogSink implements BaiduGeocoder.GeocodeCallback {
    final KKCommonApplication application;

    LogSink(KKCommonApplication application) {
        this.application = application;
    }

    @Override
    public void onValue(String location) {
    }

    @Override
    public void onAddress(BaiduGeocoder.AddressInfo address) {
        application.city = address.toString();
    }
}
