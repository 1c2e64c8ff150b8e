/*
 * Fills every device field once in the constructor from the given Context, the Build constants and
 * helper calls, so the values are a snapshot taken at construction; nothing here refreshes them
 * later.
 */
package com.galmeto.kkcommon.struct;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.util.CommonUtils;

/**
 * The device facts sent to the server, read from the running device: the plugin's DeviceInfo
 * fields plus ids, app version and network.
 */
public class DeviceInfo extends com.galmeto.kkplugin.model.DeviceInfo {

    public String deviceUId;
    public String deviceId;
    public String version;
    /** 0 none, 1 Wi-Fi, 2 mobile. */
    public int network;
    public String packageName;
    public String appName;

    public DeviceInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        imei = CommonUtils.getDeviceId2();
        // Screen sizes are the display's pixel width and height, stored as decimal strings in the
        // plugin fields; for example, a width of 1080 becomes "1080".
        screenWidth = String.valueOf(dm.widthPixels);
        screenHeight = String.valueOf(dm.heightPixels);
        model = Build.MODEL;
        brand = Build.BRAND;
        sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        release = Build.VERSION.RELEASE;
        deviceUId = CommonUtils.getDeviceIdHash(context);
        deviceId = UserSettings.getInstance().getDeviceInfo();
        version = CommonUtils.getVersionName(context);
        network = CommonUtils.getNetworkType(context);
        packageName = context.getPackageName();
        // loadLabel returns a CharSequence, so toString turns the app label into a plain String.
        appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
