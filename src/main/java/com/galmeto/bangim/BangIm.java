/*
 * Static entry point that sets up the IM layer from an Application. init stores the application
 * context, resets the notifier and session singletons, and then initializes settings, the store,
 * the SDK and the app-level initializer in that order. setAppInfo only writes values into
 * ImConfig. getContext returns null until init has run.
 */
package com.galmeto.bangim;

import android.app.Application;
import android.content.Context;

import com.galmeto.bangim.app.common.ImInitializer;
import com.galmeto.bangim.app.core.ImSession;
import com.galmeto.bangim.im.service.event.ImNotifier;
import com.galmeto.bangim.im.service.event.ImStore;
import com.galmeto.bangim.im.service.sdk.ImSdkInitializer;
import com.galmeto.bangim.im.util.IMSettings;

public class BangIm {

	private static Context context;

	public static void init(Application application) {
		IMSettings.init(application);
		context = application.getApplicationContext();
		ImNotifier.getInstance().release();
		ImSession.getInstance().release();
		ImStore.init();
		// The log level is read from ImConfig at this moment, so a later change to
		// ImConfig.logLevel does not reach this call.
		ImSdkInitializer.init(context, ImConfig.logLevel);
		ImInitializer.init(context);
	}

	public static void setAppInfo(int accountType, int sdkAppId) {
		ImConfig.accountType = accountType;
		ImConfig.sdkAppId = sdkAppId;
	}

	public static Context getContext() {
		return context;
	}

}
