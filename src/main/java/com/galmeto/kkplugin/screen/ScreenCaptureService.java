/*
 * Foreground service that drives screen capture. Each start ensures AccountManager is initialized
 * and loaded from the intent, caches the user id, shows a notification and launches
 * ScreenCaptureActivity for consent. It listens on MessageCenter: message 6001, posted once
 * consent succeeds, replaces any running ScreenCaptureManager with a new one for the cached user.
 * Message 10001013 with result code 0 refreshes the user id and requests stream addresses. On
 * destroy, the static projection, the worker and the listener are all cleared.
 */
package com.galmeto.kkplugin.screen;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.IBinder;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkplugin.AccountManager;
import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.http.HttpManager;
import com.galmeto.kkplugin.util.PluginUtil;

public class ScreenCaptureService extends Service implements MessageCenter.MessageListener2 {
    private String listenerId;
    private ScreenCaptureManager worker;
    private long userId;
    /**
     * Static so ScreenCaptureActivity can hand over the consented projection without holding a
     * reference to this service instance.
     */
    public static MediaProjection projection = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils2.debug("", "===123=start service+"+System.currentTimeMillis()%10000);

        if (!AccountManager.isInitialized()) {
            AccountManager.init(getApplicationContext());
        }

        // The intent may be null when the system restarts the service, and account state then
        // comes only from init.
        if (intent != null) {
            AccountManager.getInstance().initFromIntent(intent);
        }

        // The user id is read after the account is loaded from the intent, and the activity is
        // started last so the listener is registered before any consent result is posted.
        loadUserId();
        showNotification();
        startCaptureActivity();
        return super.onStartCommand(intent, 0, startId);
    }

    /**
     * Keeps the service in the foreground with a notification.
     */
    private void showNotification() {
        Notification notification = new Notification(R.drawable.app_icon,
                ResourceUtils.getStringByName("app_name"), System.currentTimeMillis());
        PendingIntent pendingIntent2 = PendingIntent.getActivity(this, 0, new Intent(), 0);
        notification.setLatestEventInfo(this, ResourceUtils.getStringByName("app_name"),
                getString(R.string.kk_plugin_app_run_on_background), pendingIntent2);
        // The same notification id is used on every start, so repeated starts update one
        // notification.
        startForeground(0x111, notification);
    }

    /**
     * Registers for messages and opens the capture permission activity.
     */
    private void startCaptureActivity() {
        // release() later removes the listener using this id.
        listenerId = MessageCenter.getInstance().addListener(this);
        Intent intent = new Intent(this, ScreenCaptureActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void loadUserId() {
        userId = AccountManager.getInstance().getUserId();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        release();
        super.onDestroy();
    }

    @Override
    public void onMsg(AppMessage appMessage) {
        switch (appMessage.getMessageType()) {
            case 6001:
                if (worker != null) {
                    // Any earlier worker is released first, so two never run at once.
                    worker.release();
                }
                // Uses the userId cached at start or updated by message 10001013.
                worker = new ScreenCaptureManager(this, userId);
                worker.start();
                break;
            case 10001013:
                if (appMessage.getResultCode() == 0) {
                    PluginUtil.showShortToast(this, R.string.kk_room_http_login_success);
                    userId = AccountManager.getInstance().getUserId();
                    HttpManager.getInstance().getStreamIps(userId);
                }
                break;

        }
    }

    private void release() {
        MessageCenter.getInstance().removeListener(listenerId);
        if (worker != null) {
            worker.release();
            worker = null;
        }
        // Cleared so that a later start relies on a fresh consent result.
        projection = null;
    }
}
