// Stand-in for the Getui push SDK 2.x: no push service is reachable here, so initialising starts nothing
// and the on/off setting is only kept.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager instance = new PushManager();
    private boolean pushOn = true;

    public static PushManager getInstance() {
        return instance;
    }

    /**
     * Starts nothing here, unlike Getui, which starts its push service.
     */
    public void initialize(Context context) {
    }

    public void turnOnPush(Context context) {
        pushOn = true;
    }

    public void turnOffPush(Context context) {
        pushOn = false;
    }
}
