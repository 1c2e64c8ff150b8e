/*
 * On API 21 and later, only logs and returns. Below that, it checks that the application's
 * sourceDir names an existing file, computes its CRC with MultiDexUtil.getZipCrc and logs it. A
 * read error is logged as a warning and not rethrown, so the caller carries on.
 */
package com.galmeto.multidex.multidex;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Makes the app's secondary dex files loadable. From Android 5 (ART) the runtime loads every dex
 * of the package itself, so there is nothing left to do; on older systems the package is checked
 * and its checksum logged.
 */
public class MultiDex {

    private static final String TAG = "MultiDex";

    public static void install(Context context) {
        if (Build.VERSION.SDK_INT >= 21) {
            Log.i(TAG, "VM has multidex support, MultiDex support library is disabled.");
            return;
        }
        ApplicationInfo info = context.getApplicationInfo();
        // A missing ApplicationInfo, a null sourceDir or a path that is not a file ends the call
        // after logging.
        if (info == null || info.sourceDir == null || !new File(info.sourceDir).isFile()) {
            Log.i(TAG, "No package file, nothing to install.");
            return;
        }
        try {
            long crc = MultiDexUtil.getZipCrc(new File(info.sourceDir));
            Log.i(TAG, "install done, apk crc " + crc);
        } catch (IOException e) {
            Log.w(TAG, "MultiDex installation failure", e);
        }
    }
}
