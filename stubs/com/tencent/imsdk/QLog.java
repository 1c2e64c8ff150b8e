// Stand-in for the Tencent IM SDK 2.x (imsdk): the SDK's log, written through android.util.Log.
package com.tencent.imsdk;

import android.util.Log;

public class QLog {
    public static void d(String tag, int level, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, int level, String msg) {
        Log.e(tag, msg);
    }
}
