/*
 * Formats millisecond timestamps as a clock time or a calendar date, using the default locale and
 * time zone.
 */
package com.galmeto.kkcommon.room.chat;

import java.text.SimpleDateFormat;

public class TimeFormatter {
    private static final String TAG = TimeFormatter.class.getSimpleName();

    public static String formatTime(long timestamp){
        // A new formatter per call means none is shared between threads. The time pattern ends
        // with two spaces, for example "09:05  ".
        return (new SimpleDateFormat("HH:mm  ")).format(timestamp);
    }

    public static String formatDate(long timestamp){
        return (new SimpleDateFormat("yyyy-MM-dd")).format(timestamp);
    }
}
