/*
 * Tracks whether the app is in the foreground from broadcasts that carry an isForeground flag, and
 * drives two daemon timers from that state. In the foreground a refresh task runs once a minute
 * and the chat disconnect timer is stopped, which can log chat back in. In the background the
 * refresh timer stops and a one-shot timer is armed to disconnect chat after a configured delay.
 * The previous state is kept in wasForeground, so the page event, the sync time and the chat
 * re-login happen only when the state changes. The constructor registers the receiver, and
 * unregister undoes that registration.
 */
package com.galmeto.meshow.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.galmeto.kkcommon.AppInitializer;
import com.galmeto.kkcommon.config.MeshowConfig;
import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.wirelessplans.WirelessPlanManager;
import com.galmeto.meshow.AppSettings;
import com.galmeto.statistics.StatService;

import java.util.Timer;
import java.util.TimerTask;

public class AppStatusBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = AppStatusBroadcastReceiver.class.getSimpleName();
    /**
     * Static flag read by the refresh task: when it is false, the next refresh that would run is
     * skipped and the flag is set back to true.
     */
    public static boolean refreshEnabled = true;

    /**
     * Starts as true, so a first foreground broadcast does not count as a return from the
     * background.
     */
    private boolean wasForeground = true;
    /**
     * Both timers are null while stopped, and the start methods create a timer only when its field
     * is null.
     */
    private Timer refreshTimer;
    private Timer xmppTimer;
    /**
     * Registration context: unregister clears it, and the chat re-login check uses it for the
     * network type.
     */
    private Context context;
    private TimerTask refreshTask;
    private TimerTask xmppTask;
    /**
     * Context from the latest broadcast; it is set before the timers start, so startRefreshTimer
     * can pass it to the wireless plan manager.
     */
    private Context appContext;

    public AppStatusBroadcastReceiver(Context ctx) {
        context = ctx;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("meshow.AppStatusBroadcastReceiver");
        // From Android 13 an app-internal broadcast receiver must be registered as not exported.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, intentFilter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        appContext = context;
        // A broadcast without the extra counts as foreground.
        boolean foreground = intent.getBooleanExtra("isForeground", true);
        try {
            if (foreground) {
                // Only a change from background to foreground records the page event, not each
                // foreground broadcast that arrives every few seconds.
                if (!wasForeground) {
                    RemarkReporter.insertNormalPage(context,
                            RemarkReporter.resolvePageId("41"), "03");
                }
                startRefreshTimer();
                // This runs before wasForeground is updated, so its re-login check still sees the
                // old background state and fires only on the transition.
                stopXmppTimer();
            } else {
                stopRefreshTimer(true);
                startXmppTimer();
                // The sync time and running flag are stored only on the change from foreground to
                // background, not on each later background broadcast.
                if (wasForeground) {
                    AppInitializer
                            .setLastSyncTime(System.currentTimeMillis());
                    // Running is set to true unless the user is logged out.
                    AppInitializer
                            .setRunning(AppSettings.getInstance().isLoggedOut() ? false
                                    : true);
                    LogUtils2.debug(
                            "AppStatusBroadcastReceiver",
                            "KKCommon.setBackgroundTime = "
                                    + AppInitializer.getLastSyncTime());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Updated after the branches, even when they threw, so the next broadcast is compared with
        // this one.
        wasForeground = foreground;
    }

    /**
     * START TASK FOR XMPP DISCONNECT WHILE IN BACKGROUND
     */
    private void startXmppTimer() {

        MeshowConfig config = AppSettings.getInstance().getConfig();
        // -1 means no disconnect delay, so with no config, or a configured -1, no timer is armed.
        long xmppDisconnectTime = -1;
        if (config != null) {
            xmppDisconnectTime = config.getXmppDisconnectTime();
        }

        // Only one timer runs at a time; for example, with a delay of 30000 ms it fires once,
        // about 30 s after the first background broadcast, and later background broadcasts leave
        // it alone.
        if (xmppDisconnectTime != -1 && xmppTimer == null) {
            xmppTimer = new Timer(true);
            xmppTimer.schedule(createXmppTask(), xmppDisconnectTime);
        }
    }

    private TimerTask createXmppTask() {
        // A TimerTask can be scheduled only once, so any earlier task is cancelled and replaced
        // with a new instance.
        if (xmppTask != null) {
            xmppTask.cancel();
        }
        xmppTask = new XmppKeepAliveTask(this);
        return xmppTask;
    }

    private void stopXmppTimer() {

        if (xmppTimer != null) {
            LogUtils2.info(TAG, "cancel XMPPTimer.");
            xmppTimer.cancel();
            xmppTimer = null;
        }
        if (xmppTask != null) {
            xmppTask.cancel();
            xmppTask = null;
        }

        // Re-login requires a token, a positive network type, no login done or in progress, and a
        // user who is not logged out.
        if (!wasForeground) {
            if (AppSettings.getInstance().getToken() != null
                    && !GroupChatManager.getInstance().isLogined()
                    && !GroupChatManager.getInstance().isLogining()
                    && CommonUtils.getNetworkType(context) > 0 && !AppSettings.getInstance().isLoggedOut()) {

                GroupChatManager.getInstance().login(String.valueOf(AppSettings.getInstance().getUserId()), AppSettings.getInstance().getToken());
            }
        }
    }

    /**
     * START TASK FOR DYNAMIC COUNT REFRESH
     */
    private void startRefreshTimer() {
        if (refreshTimer == null) {
            refreshTimer = new Timer(true);
            // The first run is immediate, and later runs follow every 60 000 ms.
            refreshTimer.schedule(createRefreshTask(), 0, 60 * 1000);
            // The wireless plan refresh happens once each time the timer starts, not on each tick.
            WirelessPlanManager.getInstance(appContext).refreshPlan();
        }
    }


    /**
     * Turns off only the next count refresh, because the refresh task sets the flag back to true.
     */
    public static void disableRefresh() {
        refreshEnabled = false;
    }

    private TimerTask createRefreshTask() {
        if (refreshTask != null) {
            refreshTask.cancel();
        }
        refreshTask = new DynamicCountRefreshTask(this);
        return refreshTask;
    }

    /**
     * STOP TASK FOR DYNAMIC COUNT REFRESH
     */
    private void stopRefreshTimer(boolean check) {

        if (refreshTimer != null) {
            LogUtils2.info(TAG, "cancel timer.");
            refreshTimer.cancel();
            refreshTimer = null;
            // The background statistics send happens only when a timer was running, so repeated
            // background broadcasts send it once.
            StatService.getInstance().sendDataOnBackground(
                    RemarkReporter.resolvePageId("41"), "02");
            StatService.getInstance().setStopped(false);
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    public void unregister() {
        // Call this once for each constructed receiver; it clears the context and stops the
        // refresh timer but does not touch the chat timer.
        context.unregisterReceiver(this);
        context = null;
        stopRefreshTimer(false);
    }
}
