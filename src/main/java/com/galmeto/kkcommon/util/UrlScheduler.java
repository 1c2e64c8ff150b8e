/*
 * Appends a quality level to a stream address as a query parameter.
 */
package com.galmeto.kkcommon.util;

import android.text.TextUtils;

/**
 * Builds the stream address of a quality level from the room's base address.
 */
public class UrlScheduler {

    /**
     * The base address with the level added as the "level" parameter; for rooms that do not
     * take levels (withLevel false) or without a level, the base address as it is.
     */
    public static String buildWsUrl(String level, String url, boolean withLevel) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(level) || !withLevel) {
            return url;
        }
        // The separator depends on whether the base already has a query: base "x?a=1" with level
        // "2" gives "x?a=1&level=2", and base "x" gives "x?level=2".
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + "level=" + level;
    }
}
