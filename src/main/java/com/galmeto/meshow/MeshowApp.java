/*
 * Application entry point that sets up the app's modules only in the main process and tears them
 * down on exit. onCreate compares the running process name with the package name. For the main
 * process only, it calls the base onCreate and then initExtras, which brings up settings, SDKs,
 * crash handling, audio, statistics, HTTP DNS and, from version code 82 upward, the IM stack.
 * initExtras sets the initialized flag last, and exitApp checks that flag, so teardown does
 * nothing unless initialization completed, and runs at most once per initialization.
 */
package com.galmeto.meshow;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.iflytek.cloud.SpeechUtility;
import com.galmeto.bangim.BangIm;
import com.galmeto.bangim.ImConfig;
import com.galmeto.bangim.app.core.ImAppInfo;
import com.galmeto.bangim.app.core.ImSession;
import com.galmeto.bangim.app.common.ImInitializer;
import com.galmeto.bangim.app.common.ImServerConfig;
import com.galmeto.bangim.app.common.UserInfoCache;
import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.AppInitializer;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.net.ServerUrl;
import com.galmeto.kkcommon.play.PlayManager;
import com.galmeto.kkcommon.room.audio.AudioFocusManager;
import com.galmeto.kkcommon.room.gift.GiftPlayerManager;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.util.ThreadPoolManager;
import com.galmeto.kkcommon.wirelessplans.WirelessPlanManager;
import com.galmeto.meshow.discovery.DynamicPublishManager;
import com.galmeto.meshow.im.NotifyFilter;
import com.galmeto.meshow.room.check.EmptySnsCheck;
import com.galmeto.statistics.StatService;

import org.lasque.tusdk.core.TuSdk;

public class MeshowApp extends KKCommonApplication {

    /**
     * Becomes true only at the end of initExtras, and false again at the start of exitApp's
     * teardown.
     */
    public boolean initialized = false;

    @Override
    public boolean isTestMode() {
        return initialized;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        // Other processes of the app skip everything below, including the base class onCreate.
        String processName = CommonUtils.getCurrentProcessName(this);
        LogUtils2.error("MeshowApp", "123====process name = " + processName);
        boolean isMain = TextUtils.equals(processName, getApplicationInfo().packageName);
        if (isMain) {
            super.onCreate();
            LogUtils2.error("MeshowApp", ">>>>>>>>>>>onCreate<<<<<<<<<<<<<");
            LogUtils2.error("MeshowApp", "123====onCreate 1 this = " + this);
            initExtras(this);
            LogUtils2.error("MeshowApp", "123====onCreate 2 this = " + this);
            // 在主线程中预先加载 AsyncTask 类
            try {
                // Any Throwable here is swallowed, so a failure never stops startup.
                Class.forName("android.os.AsyncTask");
            } catch (Throwable ignored) {
            }
            SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APP_ID");
        }
    }

    @Override
    public void initExtras(Context context) {
        LogUtils2.error("MeshowApp", "123==== MeshowApp init 1");
        AppInitializer.init(this, 1, false);

        if (com.galmeto.kkcommon.config.AppSettings.isTest) {
            com.d.a.g.a(this);
        }
        DynamicPublishManager.init(context);
        GamePreferences.init2(this);
        // Runs before the AppSettings.getInstance reads below that compare the stored version code
        // and apk source.
        AppSettings.init(this);
        TuSdk.init(this, "YOUR_TUSDK_APP_KEY");
        GroupChatManager.init(context, GameConfig.buildConfig());
        LogUtils2.error("MeshowApp", "123====MeshowApp init 2");
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        // 初始化音频播放焦点管理
        AudioFocusManager.getInstance().init(getApplicationContext());
        GiftPlayerManager.init(this);
        // A stored version code that differs from the running one marks settings as needing a
        // refresh; the stored code itself is not updated here.
        int versionCode = CommonUtils.getVersionCode(this);
        if (AppSettings.getInstance().getVersionCode() != versionCode) {
            AppSettings.getInstance().setNeedRefresh(true);
        }

        // A missing saved source counts as a change, so it also sets needRefresh. Equal sources
        // leave the flag as it is rather than clearing it.
        String currentSource = CommonUtils.getApkSource(this);
        String savedSource = AppSettings.getInstance().getSavedApkSource();
        if (savedSource == null || !savedSource.equals(currentSource)) {
            AppSettings.getInstance().setNeedRefresh(true);
        }
        // Copies notification.aac from the assets into AppStorage.soundDir.
        CommonUtils.copyAssetFile(AppStorage.soundDir, "notification.aac", this);

        LogUtils2.error("MeshowApp", "123====init 3");

        // AppInitTask runs on the thread pool, so it may still be working while the steps below,
        // and initialized = true, complete.
        ThreadPoolManager.getInstance().execute(new AppInitTask(this, context));

        // The statistics service receives a snapshot of the user id, channel and login state taken
        // now; setUrls then gives it the upload endpoints from ServerUrl.
        StatService.getInstance().init(new EmptySnsCheck(), AppSettings.getInstance().getUserId(),
                context, AppSettings.getInstance().getChannel(), CommonUtils.getLoginStateCode(),
                CommonUtils.currentTimeString(), "1", 1, CommonUtils.getVersionCode(context));
        StatService.getInstance().setUrls(ServerUrl.KK_STATISTICS_IS_UPLOAD_URL.getUrl(),
                ServerUrl.KK_STATISTICS_UPLOAD_DATA_URL.getUrl());
        HttpDnsService httpDnsService = HttpDns.getService(context.getApplicationContext(), "YOUR_HTTPDNS_ACCOUNT_ID");
        // Expired cached IPs are not returned, and hosts are resolved again after each network
        // change.
        httpDnsService.setExpiredIPEnabled(false);
        httpDnsService.setPreResolveAfterNetworkChanged(true);
        // The IM stack starts only for version codes of 82 or above. Its steps run in the order
        // app info, core init, user cache, notification filter, ImInitializer and finally the
        // session. Integer.parseInt throws if the IM server value is not numeric, which would
        // abort initExtras before initialized is set.
        if (CommonUtils.getVersionCode(this) >= 82) {
            ImConfig.verbose = true;
            //设置IM服务信息
            BangIm.setAppInfo(ImAppInfo.appId, Integer.parseInt(ImServerConfig.IM_SERVER.getValue()));
            //初始化IM
            BangIm.init(this);
            UserInfoCache.getInstance().init(this);
            NotifyFilter.initDefault();
            //启动IM
            ImInitializer.init();
            ImSession.start();
        }
        // Reached only when every step above returned without throwing; an earlier exception
        // leaves the flag false, and exitApp then does nothing.
        initialized = true;
    }

    /**
     * 退出应用时释放各模块资源
     */
    @Override
    public void exitApp() {
        LogUtils2.verbose("MeshowApp", ">>123====MeshowApp onAppExit<<");
        // Clearing the flag before any release call means a repeated or re-entrant exitApp skips
        // the teardown.
        if (initialized) {
            initialized = false;
            GroupChatManager.logoutAsync();
            AppInitializer.release();
            DynamicPublishManager.destroyInstance();
            PlayManager.getInstance().release();
            AudioFocusManager.getInstance().release();
            // getInstance(null) may yield null, so release is called only when an instance exists.
            if (WirelessPlanManager.getInstance(null) != null)
                WirelessPlanManager.getInstance(null).release();
            GiftPlayerManager.getInstance().destroy();
            // Both HttpManager classes, from the room.sns and game.room.api packages, are shut
            // down.
            com.galmeto.meshow.room.sns.HttpManager.getInstance().shutdown();
            com.galmeto.game.room.api.HttpManager.getInstance().shutdown();

            ImInitializer.release();
            ImSession.stop();
            super.exitApp();
            // The exit statistic is reported after super.exitApp has run, using the page id
            // resolved from 41.
            StatService.getInstance().onAppDestroy(RemarkReporter.resolvePageId("41"), "00");
        }
    }


    @Override
    public void onTerminate() {
        LogUtils2.error("MeshowApp", ">>>>123====MeshowApp onTerminate<<<<");
        super.onTerminate();
    }

}
