// Stand-in for TuSDK 2.x: the SDK set-up with the app key; there is no filter engine here.
package org.lasque.tusdk.core;

import android.content.Context;

public class TuSdk {
    private static Context appContext;

    /**
     * appKey is ignored here; TuSDK uses it to set up the SDK.
     */
    public static void init(Context context, String appKey) {
        appContext = context.getApplicationContext();
    }
}
