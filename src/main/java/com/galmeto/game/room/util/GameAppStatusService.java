/*
 * Non-bindable service that, once created, starts an AppStatusPollThread, which calls
 * isAppForeground every three seconds and broadcasts the answer. isAppForeground relies on the
 * ActivityManager and package name cached in onCreate, so it must not run before onCreate.
 */
package com.galmeto.game.room.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galmeto.kkcommon.util.LogUtils2;

import java.util.List;

public class GameAppStatusService extends Service {
	private ActivityManager activityManager;
	private String packageName;

	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is only started.
		return null;
	}

	public void onCreate() {
		super.onCreate();
		LogUtils2.verbose("AppStatusService", "onCreate");
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		packageName = this.getPackageName();
		// One poll thread is started per service creation, with this service as its source.
		new AppStatusPollThread(this).start();
	}

	public int onStartCommand(Intent intent, int flag, int startId) {
		return super.onStartCommand(intent, flag, startId);
	}

	public void onDestroy() {
		super.onDestroy();
		LogUtils2.verbose("AppStatusService", "onDestroy");
	}

	/**
	 * Foreground means this package's process has IMPORTANCE_FOREGROUND and the keyguard is not
	 * restricting input, so a locked screen reports background; a null process list also gives
	 * false.
	 */
	final boolean isAppForeground() {
		List<RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
		if (procList == null)
			return false;
		for (RunningAppProcessInfo process : procList) {
			if (process.processName.equals(packageName)
					&& process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				KeyguardManager kgm = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
				if (!kgm.inKeyguardRestrictedInputMode()) {
					return true;
				}
			}
		}
		return false;
	}
}
