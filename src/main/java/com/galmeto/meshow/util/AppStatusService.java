/*
 * Background service that polls whether this app is in the foreground: each start command caches
 * the activity manager and package name, then starts a thread that calls isAppInForeground and
 * broadcasts the result.
 */
package com.galmeto.meshow.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.List;

public class AppStatusService extends Service {

    private ActivityManager activityManager;
    private String processPackageName;

    @Override
    public IBinder onBind(Intent arg0) {
        // The service is only started, never bound, so binding returns null.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        processPackageName = getPackageName();
        // Each start command launches another polling thread.
        new StatusBroadcastThread(AppStatusService.this).start();
        return super.onStartCommand(intent, flags, startId);
    }

    // 判断当前应用程序处于前台还是后台


    final boolean isAppInForeground() {
        List<ActivityManager.RunningAppProcessInfo> tasks = activityManager.getRunningAppProcesses();
        if (tasks != null) {
            for (ActivityManager.RunningAppProcessInfo task : tasks) {
                KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                // Foreground means a process with this package's name at importance 100, the
                // platform's foreground level, while the keyguard is not restricting input; a
                // locked screen therefore counts as background.
                if (task.processName.equals(processPackageName) && task.importance == 100
                        && !keyguardManager.inKeyguardRestrictedInputMode()) {
                    return true;
                }
            }
        }
        return false;
    }
}
