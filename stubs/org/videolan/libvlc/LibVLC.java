// Stand-in for LibVLC (Android): only the native-crash listener setting, which nothing here calls back.
package org.videolan.libvlc;

public class LibVLC {
    private static OnNativeCrashListener nativeCrashListener;

    public interface OnNativeCrashListener {
        void onNativeCrash();
    }

    /**
     * The listener is stored but never called here, unlike LibVLC, which invokes it on a native
     * crash.
     */
    public static void setOnNativeCrashListener(OnNativeCrashListener listener) {
        nativeCrashListener = listener;
    }
}
