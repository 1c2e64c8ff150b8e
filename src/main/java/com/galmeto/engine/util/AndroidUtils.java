/*
 * Records the app uid's transmitted byte count at construction and reports the growth since then;
 * it counts all traffic of the app, not only one session.
 */
package com.galmeto.engine.util;

import android.net.TrafficStats;
import android.os.Process;

/**
 * Counts the bytes this app has sent since the object was made (the upload of a push session).
 */
public class AndroidUtils {

    private final long startBytes = sentBytes();

    private static long sentBytes() {
        long bytes = TrafficStats.getUidTxBytes(Process.myUid());
        // TrafficStats returns a negative value when the count is unsupported; that is taken as 0.
        return bytes < 0 ? 0 : bytes;
    }

    public long getTotalBytes() {
        // Clamped so a counter that drops below the start reports 0; start 10000 and now 25000
        // gives 15000.
        return Math.max(0, sentBytes() - startBytes);
    }
}
