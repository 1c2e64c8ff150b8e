// Stand-in for aSmack's SmackAndroid (the Android set-up of Smack): Smack 3.2.1 needs no set-up on this
// host, so init only hands out the one instance.
package org.jivesoftware.smack;

import android.content.Context;

public class SmackAndroid {
    private static SmackAndroid instance;

    private SmackAndroid() {
    }

    /**
     * The context is ignored and nothing is set up, unlike aSmack's init, which prepares Smack for
     * Android.
     */
    public static synchronized SmackAndroid init(Context context) {
        if (instance == null) {
            instance = new SmackAndroid();
        }
        return instance;
    }
}
