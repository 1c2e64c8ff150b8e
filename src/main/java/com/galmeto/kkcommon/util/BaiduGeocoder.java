package com.galmeto.kkcommon.util;

/**
 * Turns a location fix into an address (city). The map service it fronts is not part of this
 * build, so a request only logs and the callbacks are not called; the city stays unknown.
 */
public class BaiduGeocoder {

    /** Receives the raw answer (onValue) and the parsed address (onAddress). */
    public interface GeocodeCallback {
        void onValue(String value);

        void onAddress(AddressInfo address);
    }

    /** An address; its text form is the city name. */
    public static class AddressInfo {
        public String city;

        @Override
        public String toString() {
            return city;
        }
    }

    public void requestAddress(double latitude, double longitude, GeocodeCallback callback) {
        LogUtils2.info("BaiduGeocoder", "no geocoder service for " + latitude + "," + longitude);
    }
}
