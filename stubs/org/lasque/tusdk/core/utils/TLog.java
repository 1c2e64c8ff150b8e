// Stand-in for TuSDK 2.x: the SDK log (String.format style), written through android.util.Log.
package org.lasque.tusdk.core.utils;

import android.util.Log;

public class TLog {
    public static void d(String format, Object... args) {
        Log.d("TuSdk", String.format(format, args));
    }
}
