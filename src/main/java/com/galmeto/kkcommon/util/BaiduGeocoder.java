package com.galmeto.kkcommon.util;

public class BaiduGeocoder {
    public interface GeocodeCallback {
    }
    public static class AddressInfo {
    }
}
