/*
 * Hosts the live preview and owns a MobileLiveMode created during construction, passing it the
 * socket manager, push URLs and lifecycle callbacks. It listens on MessageCenter for host lists,
 * and when a push retries on a non-default line, the first host replaces the URL's host. startLive
 * announces the room open before streaming; startPushWithUrl stores a URL and pushes it. After
 * onRefresh calls release, roomMode stays null until startLive recreates it.
 */
package com.galmeto.kkplugin.room.mode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkplugin.AccountManager;
import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.http.HttpManager;
import com.galmeto.kkplugin.message.MessageBuilder;
import com.galmeto.kkplugin.message.SocketManager;
import com.galmeto.kkplugin.room.RoomPosterCallback;
import com.galmeto.kkplugin.room.animation.AnimationData;
import com.galmeto.kkplugin.util.PluginUtil;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class RoomVideoChatLayout extends RelativeLayout implements MessageCenter.MessageListener2, RoomPosterCallback
{

    final private static String TAG = RoomVideoChatLayout.class.getSimpleName();
    /**
     * Serialises roomMode access in onClose, onVisibilityChanged and release, and the destroyed
     * flag in onRefresh.
     */
    private final Object lock = new Object();
    /**
     * Token from MessageCenter.addListener, needed to unregister in onRefresh. It is cleared
     * afterwards so a second onRefresh does not unregister again.
     */
    private String registrationId;

    private Context context;

    private SocketManager socketManager;
    private long roomId;
    private String pushUrl;
    private OnLiveStartListener startListener;

    private RoomPosterCallback roomMode;
    private boolean destroyed = false;
    private int recordMode = 1;
    private Handler handler = new VideoChatLayoutHandler(this);
    /**
     * Filled by onMsg. setPushUrl uses only the first entry.
     */
    private String[] hostList;

    public void setOnLiveStartListner(OnLiveStartListener l) {
        startListener = l;
    }


    public interface OnLiveStartListener {
        public void onStart();
    }


    public RoomVideoChatLayout(Context context)
    {
        super(context);
        this.context = context;
        init();

    }

    public RoomVideoChatLayout(Context context, AttributeSet set)
    {
        super(context, set);
        this.context = context;
        init();
    }


    /**
     * Both constructors call this, so with a context the mode exists right after construction and
     * its first setupLiveView is already queued.
     */
    private void init()
    {
        ensureMode();
        registrationId = MessageCenter.getInstance().addListener(this);
    }


    /**
     * Stream IPs are requested only when the room id equals the current user's id.
     */
    public void setRoomId(long roomId)
    {
        this.roomId = roomId;
        getIpAddress();

    }


    /**
     * Also hands the manager to the mode so it can send socket messages, then requests a push URL
     * through HttpManager.
     */
    public void setSocketManager(SocketManager socketManager)
    {
        this.socketManager = socketManager;
        if (roomMode instanceof MobileLiveMode)
        {
            ((MobileLiveMode) roomMode).setSocketManager(socketManager);
        }
        getPushUrl();
    }

    public void setRecordMode(int recordMode)
    {
        this.recordMode = recordMode;
    }

    public void getIpAddress()
    {
        if (AccountManager.getInstance().getUserId() == roomId)
        {
            HttpManager.getInstance().getStreamIps(roomId);
        }
    }

    public void getPushUrl()
    {
        HttpManager.getInstance().regetPushUrl();
    }


    /**
     * Creates a mode only when none exists, so repeated calls keep the same instance.
     */
    private void ensureMode()
    {
        if (context != null && roomMode == null)
        {
            roomMode = new MobileLiveMode(context, this, false);
        }
    }


    /**
     * Camera type 1 is front and 2 is back. The open message goes out only with a socket manager,
     * while startListener is notified either way.
     */
    private void notifyLiveStart()
    {
        int cameraType = AccountManager.getInstance().isFrontCamera() ? 1 : 2;
        String liveStateMsg = MessageBuilder.buildRoomOpenMsg(recordMode, cameraType);
        if (socketManager != null) {
            socketManager.sendMessage(liveStateMsg);
        }
        if (startListener != null) {
            startListener.onStart();
        }
    }


    public void pauseLive()
    {
        if (roomMode != null && roomMode instanceof MobileLiveMode)
        {
            ((MobileLiveMode) roomMode).pauseLive();
        }
    }

    /**
     * Needs a stored push URL; otherwise only an error toast appears. After release, roomMode is
     * recreated here before streaming.
     */
    public void startLive()
    {
        if (pushUrl != null) {
            notifyLiveStart();
            if (roomMode == null)
            {
                ensureMode();
            }
            ((MobileLiveMode) roomMode).startStream(pushUrl);
        } else {
            PluginUtil.showShortToast(context, R.string.kk_plugin_error_get_push_url_failed);
        }
    }

    @Override
    public void onVisibilityChangedWithContext(boolean paramBoolean, Context context)
    {
        if (roomMode != null) {
            roomMode.onVisibilityChangedWithContext(paramBoolean, context);
        }
    }

    public boolean handleJson(int operation, JSONObject jsonObject)
    {
        return false;
    }

    public void clearPushUrl()
    {
        pushUrl = null;
    }

    public void setPushUrl(String pushUrl, int lineType, int retryTimes) {
        if (pushUrl == null) {
            return;
        }

        if (lineType == 0 || retryTimes > 2 || retryTimes <= 0) {
            this.pushUrl = pushUrl;
        } else {
            // 不同线路，进行域名被切
            if (!TextUtils.isEmpty(pushUrl) && hostList != null && hostList.length > 0) {
                String host = hostList[0];
                this.pushUrl = replaceHost(host, pushUrl);
            } else {
                this.pushUrl = pushUrl;
            }
        }
    }

    @Override
    public void onClose() {
        synchronized (lock) {
            if (roomMode != null)
            {
                roomMode.onClose();
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean bIsFinish)
    {
        synchronized (lock)
        {
            if (roomMode != null)
            {
                roomMode.onVisibilityChanged(bIsFinish);
            }
        }
    }

    /**
     * Tears down the mode with onRefresh, drops it and the push URL, and clears pending messages
     * on this layout's handler, all under the lock.
     */
    public void release() {
        synchronized (lock) {
            if (roomMode != null) {
                roomMode.onRefresh();
            }
            roomMode = null;
            pushUrl = null;
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Unregistering before release stops host-list messages from arriving after teardown.
     */
    @Override
    public void onRefresh()
    {
        synchronized (lock) {
            destroyed = true;
        }
        if (registrationId != null) {
            MessageCenter.getInstance().removeListener(registrationId);
            registrationId = null;
        }
        release();
        LogUtils2.error(TAG, "=========2266onDestroy ");
    }

    @Override
    public void onMsg(AppMessage msg)
    {
        // Both codes are handled the same way. A zero result code with non-null data replaces
        // hostList, and that data must be a String[].
        switch (msg.getMessageType()) {
            case 4001:
                if (msg.getResultCode() == 0) {
                    Object data = msg.getData();
                    if (data != null) {
                        hostList = (String[]) data;
                    }
                }
                break;
            case 4002:
                if (msg.getResultCode() == 0) {
                    Object data = msg.getData();
                    if (data != null) {
                        hostList = (String[]) data;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces every occurrence of the URL's host text with the given host, then appends the old
     * host as the wsHost query parameter.
     */
    private String replaceHost(String host, String url) {
        if (url == null) {
            return null;
        }

        Uri uri = Uri.parse(url);
        final String oldHost = uri.getHost();
        return url.replace(oldHost, host)
                + "?wsiphost=ipdbm&wsHost=" + oldHost;
    }

    /**
     * 设置推流地址后开始推流
     */
    public void startPushWithUrl(String pushUrl, int lineType, int retryTimes) {
        // Does nothing unless the mode is a MobileLiveMode. Because setPushUrl ignores null, a
        // null argument still pushes a URL stored earlier; an empty stored URL shows the failure
        // toast instead.
        if (roomMode != null && roomMode instanceof MobileLiveMode) {

            setPushUrl(pushUrl, lineType, retryTimes);

            if (!TextUtils.isEmpty(this.pushUrl)) {
                if (startListener != null) {
                    startListener.onStart();
                }
                ((MobileLiveMode) roomMode).pushStream(this.pushUrl);
            } else {
                PluginUtil.showShortToast(context, R.string.kk_plugin_error_get_push_url_failed);
            }

        }
    }

    /**
     * False after release, since roomMode is then null.
     */
    public boolean isPushing() {
        return roomMode != null && roomMode instanceof MobileLiveMode && ((MobileLiveMode) roomMode).isLiveRunning();
    }

    public void stopLive() {
        if (roomMode != null && roomMode instanceof MobileLiveMode) {
            ((MobileLiveMode) roomMode).stopLive();
        }
    }

    /**
     * 应用贴图
     */
    public void applyChartlet(AnimationData animationData) {
        if (roomMode != null && roomMode instanceof MobileLiveMode) {
            ((MobileLiveMode) roomMode).applyChartlet(animationData);
        }
    }
}
