/*
 * Coordinates mic linking in a room. MicController carries the server messages and reports to a
 * MicEventListener, and MicPanel draws the overlay and reports clicks to an EngineStateListener;
 * an AudioDataListener is kept as the camera frame listener. These helpers hold a reference to
 * this object and read or write its package-private fields directly, such as roomMode, micLive,
 * pushUrl and the three listeners. UI work is posted to handler, so this object must be created on
 * a thread with a Looper.
 */
package com.galmeto.meshow.room.mic;

import android.content.Context;
import android.os.Handler;

import com.galmeto.kkcommon.room.RoomCallback;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.widget.CustomHeightLayout;

import java.util.List;

import org.json.JSONObject;

public class MicController2 {

    static final String TAG = MicController2.class.getSimpleName();
    private CustomHeightLayout container;
    Context context;
    int roomMode;
    CameraController cameraController;
    MicController micManager;
    MicPanel micPanel;
    /**
     * MicHandler subclasses Handler without a Looper argument, so it binds to the Looper of the
     * constructing thread.
     */
    Handler handler = new MicHandler(this);
    /**
     * True while the local user is live on mic; set by MicEventListener when the server connects
     * this user, cleared by stopMic.
     */
    boolean micLive;
    PushEngineSession pushSession;
    private MicController.MicListener micEventListener = new MicEventListener(this);
    CameraController.CameraFrameListener cameraFrameListener = new AudioDataListener(this);
    private MicPanel.MicPanelListener panelListener = new EngineStateListener(this);
    String pushUrl;
    MicListListener micListListener;
    MicStateListener listener;
    MicModeListener modeListener;

    public void setListener(MicStateListener listener) {
        this.listener = listener;
    }

    public void setMicListListener(MicListListener micListListener) {
        this.micListListener = micListListener;
    }

    public void setModeListener(MicModeListener modeListener) {
        this.modeListener = modeListener;
    }

    public MicController2(Context context, CustomHeightLayout container, RoomCallback actionCallback) {
        this.container = container;
        this.context = context;
        // The mic controller's events go to micEventListener; the panel's button and dialog events
        // go to panelListener.
        micManager = new MicController(actionCallback);
        micManager.setListener(micEventListener);
        micPanel = new MicPanel(container, context);
        micPanel.setListener(panelListener);
    }

    /**
     * 停止连麦
     */
    final synchronized void stopMic() {
        LogUtils2.info(TAG, "stopMic");
        // Acts only while live, so repeated calls send one hang-up; engine release runs on its own
        // thread while PushStartRunnable is queued on the handler.
        if (isMicLive()) {
            new Thread(new ReleaseEngineRunnable(this)).start();
            handler.post(new PushStartRunnable(this));
            if (micManager != null) {
                micManager.sendHangUpMessage();
            }
            micLive = false;
        }
    }

    /**
     * 申请连麦或结束连麦
     */
    public synchronized void requestMic() {
        LogUtils2.info(TAG, "requestMic");
        if (micManager != null) {
            // When the controller reports on-mic, a live user is asked to confirm ending and
            // anyone else sends a request; otherwise only a toast is shown.
            if (micManager.isOnMic()) {
                if (isMicLive()) {
                    // 显示结束连麦
                    showEndMicDialog(true);
                } else {
                    // 申请连麦
                    micManager.requestMic();
                }
            } else {
                CommonUtils.showShortToastRes(context, R.string.onlive_mode_false);
            }
        }
    }

    /**
     * 获取连麦列表
     */
    public synchronized void getMicList() {
        LogUtils2.info(TAG, "getMicList");
        if (micManager != null) {
            // Sends the controller's cancel message; no list is fetched here directly.
            micManager.sendCancelMessage();
        }
    }

    public synchronized boolean isMicLive() {
        return micLive;
    }

    /**
     * 显示结束连麦
     */
    public synchronized void showEndMicDialog(boolean isDebug) {
        if (micPanel != null) {
            micPanel.showEndMicDialog(isDebug);
        }
    }

    public void showEndMicDialogAt(boolean isDebug, int micSortIndex) {
        if (micPanel != null) {
            micPanel.showEndMicDialogAt(isDebug, micSortIndex);
        }
    }

    /**
     * 处理连麦相关消息
     */
    public boolean handleMicMessage(int what, JSONObject msgRoot) {
        if(micManager != null) {
            // Returns whatever the controller reports for this message, or false when there is no
            // controller.
            return micManager.handleMessage(what, msgRoot);
        }
        return false;
    }

    public void destroy() {
        stopMic();
        // A null token removes every callback and message still queued on handler, so no posted UI
        // work runs after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    public interface MicListListener {

        int getMicCount();

        void setMicList(List<RoomMember> memberList);

        void addMic(RoomMember roomMember);

        void removeMic(int position);

        void updateMic(int sortIndex, int state, int position);

        void onMicLive(int position);

        void onMicWait(int position);

        void onMicEnd(int position);

        RoomMember getMember(int sortIndex);
    }

    public interface MicStateListener {

        void onMicState(int state);

        void onShowProgress();

        void onDismissProgress();

        void onPushUrl(String url);

        void onMicError(int tip);
    }

    public interface MicModeListener {

        void onStateChanged(int state);

        void onModeChanged(int mode, int relation);

        /** 连麦人数变化；默认不处理。 */
        default void onMicCountChanged(int count) {
        }
    }
}
