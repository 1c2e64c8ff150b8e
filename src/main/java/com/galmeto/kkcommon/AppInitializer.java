/*
 * Sets up and tears down process-wide state through static calls. init runs a fixed sequence:
 * screen metrics, native libraries, the settings and config singletons, the network and playback
 * managers, environment-specific server values, registered OnInitListener callbacks, an asset copy
 * and a second pass over screen metrics. release clears the session-bound parts and resets
 * lastSyncTime. The static synchronized accessors share the class monitor for lastSyncTime and
 * running.
 */
package com.galmeto.kkcommon;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.config.ConfigManager;
import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.net.download.ImageDownloader;
import com.galmeto.kkcommon.net.http.RequestManager;
import com.galmeto.kkcommon.play.PlayManager;
import com.galmeto.kkcommon.room.gift.GiftPlayerManager;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Initializes and releases the shared application environment.
 */
public class AppInitializer {

    private static final String TAG = AppInitializer.class.getSimpleName();

    private static long lastSyncTime = 0;
    private static boolean running = false;

    public static interface OnInitListener {
        public void onInit(Context context);
    }
    public static boolean debugEnabled = false;
    public static long splashTimeout = 3500;

    /**
     * Callbacks run in list order near the end of init, after the environment and storage are set,
     * so they can read both. An entry added twice is called twice.
     */
    static List<OnInitListener> initListeners = new ArrayList<OnInitListener>();

    /**
     * Initialize application.
     * @param context context used to initialize the environment
     */
    public static void init(Context context, int gameId, boolean testing) {
        LogUtils2.debug(TAG, "==init==");
        AppInitializer.initParameters(context);
        loadNativeLibs(context);
        UserSettings.init(context);
        ConfigManager.init(context);
        CallbackRegistry.init();
        RequestManager.getInstance();
        ImageDownloader.getInstance();
        PlayManager.getInstance().setContext(context);

        GiftPlayerManager.init(KKCommonApplication.getInstance());

        // setEnvironment must run before the check below, which reads AppSettings.environment.
        // Values other than 1 and 10 leave serverPort and gameChatroom as they were.
        AppSettings.setEnvironment(gameId, testing);
        AppStorage.initStorage(gameId);
        if (AppSettings.environment == 1) {
            AppSettings.serverPort = 10040;
            AppStorage.gameChatroom = "tmgp.meshow.chatroom";
        } else if (AppSettings.environment == 10) {
            AppSettings.serverPort = 10050;
            AppStorage.gameChatroom = "game.chatroom";
        }

        for (OnInitListener listener : initListeners) {
            listener.onInit(context);
        }

        CommonUtils.copyAssetFile(AppStorage.pictureDir, "new_share_pic.jpg",
                context);

        //计算界面尺寸
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        AppStorage.scaleFactor = dm.density;
        AppStorage.density = dm.density;

        // baseWidth takes the shorter side and screenWidth the longer, whatever the orientation:
        // 1080x1920 and 1920x1080 both give 1080 and 1920.
        if (dm.widthPixels > dm.heightPixels) {
            AppStorage.baseWidth = dm.heightPixels;
            AppStorage.screenWidth = dm.widthPixels;
        } else {
            AppStorage.baseWidth = dm.widthPixels;
            AppStorage.screenWidth = dm.heightPixels;
        }

        // widthOffset receives the navigation bar height and heightOffset receives its width.
        AppStorage.widthOffset = CommonUtils.getNavigationBarHeight(context);
        AppStorage.heightOffset = CommonUtils.getNavigationBarWidth(context);

        //获取状态栏高度
        if (AppStorage.deviceType == 0 && context != null) {
            AppStorage.deviceType = CommonUtils.getStatusBarHeightOrDefault(context);
            LogUtils2.debug(TAG, "statusBarHeight = " + AppStorage.deviceType);
        }
    }

    /***
     * 初始化配置参数
     *
     */
    private static void initParameters(Context context) {
        LogUtils2.debug(TAG, ">>>initParameters<<<<");
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        AppStorage.scaleFactor = dm.density;
        AppStorage.density = dm.density;
        if (dm.widthPixels > dm.heightPixels) {
            AppStorage.baseWidth = dm.heightPixels;
            AppStorage.screenWidth = dm.widthPixels;
        } else {
            AppStorage.baseWidth = dm.widthPixels;
            AppStorage.screenWidth = dm.heightPixels;
        }

        // 获取状态栏高度
        if (AppStorage.deviceType == 0 && context != null) {
            AppStorage.deviceType = CommonUtils.getStatusBarHeightOrDefault(context);
            LogUtils2.debug(TAG, "statusBarHeight = " + AppStorage.deviceType);
        }
    }

    /**
     * Reverses the session-bound parts of init; native libraries, screen metrics, running and the
     * listener list are left unchanged.
     */
    public static void release() {
        CallbackRegistry.getInstance().clear();
        UserSettings.clearSession();
        ImageDownloader.getInstance().release();
        RequestManager.getInstance().release();
        PlayManager.getInstance().reset();

        lastSyncTime = 0;
    }

    /**
     * System.loadLibrary throws UnsatisfiedLinkError if a library is missing, which stops init
     * before any later step. The SDK version is only logged.
     */
    private static void loadNativeLibs(Context context) {
        int sdkVersion = Build.VERSION.SDK_INT;
        LogUtils2.info(TAG, "loadSo , SDK Version: " + sdkVersion);

        System.loadLibrary("vlcjni");
        System.loadLibrary("encode");
        System.loadLibrary("game");
    }

    /**
     * Static synchronized, so this accessor and the other three lock the same AppInitializer.class
     * monitor.
     */
    public static synchronized long getLastSyncTime() {
        return lastSyncTime;
    }

    public static synchronized void setLastSyncTime(long lastSyncTime) {
        AppInitializer.lastSyncTime = lastSyncTime;
    }

    public synchronized static boolean isRunning() {
        return running;
    }

    public synchronized static void setRunning(boolean run) {
        AppInitializer.running = run;
    }

}
