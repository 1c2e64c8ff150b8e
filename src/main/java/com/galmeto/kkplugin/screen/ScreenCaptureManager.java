/*
 * Runs one screen-capture live from a service. start adds the float control window and a
 * touch-through toast window. On the next handler turn it registers with MessageCenter, asks
 * HttpManager for a push address and starts RoomFetchThread. onMsg then starts capture with the
 * push address and connects a SocketManager to the socket address. Push and socket errors become
 * Messages for ManagerMessageHandler, float-window actions go out through the socket, and release
 * undoes all of it. windowManager and floatLayoutParams are static and are reset by each start.
 */
package com.galmeto.kkplugin.screen;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.galmeto.game.room.parser2.ChatMsgParser;
import com.galmeto.game.room.parser2.FansRankParser;
import com.galmeto.game.room.parser2.MemberListParser;
import com.galmeto.game.room.parser2.RedPacketParser;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.parser.RoomSocketParser;
import com.galmeto.kkcommon.room.gift.GiftTimer;
import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;
import com.galmeto.kkcommon.socket.message.parser.GiftMessage;
import com.galmeto.kkcommon.socket.message.parser.UserInfoMessage;
import com.galmeto.kkcommon.struct.AwardInfo;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkplugin.AccountManager;
import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.http.HttpManager;
import com.galmeto.kkplugin.live.GiftListParser;
import com.galmeto.kkplugin.live.PosterParser;
import com.galmeto.kkplugin.live.RoomOwnerParser;
import com.galmeto.kkplugin.live.SongListInfo;
import com.galmeto.kkplugin.message.MessageBuilder;
import com.galmeto.kkplugin.message.RoomMessageListener;
import com.galmeto.kkplugin.message.SocketManager;
import com.galmeto.kkplugin.room.RoomFetchThread;
import com.galmeto.kkplugin.util.PluginUtil;

import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One screen-capture live session, run by ScreenCaptureService: the floating control window (chat,
 * pause, share, stop), the optional front-camera window, the push of the captured screen through
 * ScreenPushManager, and the anchor's room socket.
 */
public class ScreenCaptureManager implements ScreenShotFloatView.FloatListener,
        ScreenPushManager.StateListener, ScreenPushManager.RateListener,
        MessageCenter.MessageListener2, RoomMessageListener {
    private static final String TAG = "ScreenCaptureManager";

    /**
     * Static and set only in start(); code that reads it before start sees null.
     */
    static WindowManager windowManager;
    static WindowManager.LayoutParams floatLayoutParams;
    WindowManager.LayoutParams cameraLayoutParams;

    final Context context;
    private final long userId;
    Handler handler;
    Dialog dialog;
    ScreenShotFloatView floatView;
    ScreenFrontCameraView frontCameraView;
    ScreenToastView toastView;
    ScreenPushManager player;
    /**
     * The last push address accepted; onPauseChanged reuses it to resume.
     */
    String playUrl;
    Timer timer;
    TimerTask timerTask;
    // 断线重连次数；一分钟后清零（ReconnectRunnable）
    int reconnectCount = 0;
    long lastTimestamp = 0L;
    /**
     * Cleared when the push reports that it started.
     */
    boolean stopped = false;

    /**
     * The key returned by MessageCenter.addListener, needed to unregister in release; it stays
     * null until the work posted by start has run.
     */
    private String listenerKey;
    private SocketManager socketManager;
    /**
     * Toggled from the float window. When false, join and system lines are not added, but viewer
     * counts still update.
     */
    private boolean showMessages = true;
    /**
     * The float window's position at the last touch-down, used as the base for drag offsets.
     */
    private int touchStartX;
    private int touchStartY;

    public ScreenCaptureManager(Context context, long userId) {
        this.context = context;
        this.userId = userId;
        handler = new ManagerMessageHandler(this);
    }

    /**
     * Shows the floating windows, then asks for a push address and the room socket.
     */
    public void start() {
        LogUtils2.info(TAG, "start " + userId);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        floatLayoutParams = newWindowParams();
        // Top-left gravity makes x and y offsets from the screen's top-left corner, which
        // onFloatMoved relies on.
        floatLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        floatView = new ScreenShotFloatView(context, null);
        floatView.setOnFloatListener(this);
        floatView.setOnTouchListener(new ParentTouchListener(this));
        windowManager.addView(floatView, floatLayoutParams);

        WindowManager.LayoutParams toastParams = newWindowParams();
        toastParams.gravity = Gravity.CENTER;
        // The toast window never takes touches, so taps fall through to whatever lies below it.
        toastParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        toastView = new ScreenToastView(context, null);
        toastView.setVisibility(View.GONE);
        windowManager.addView(toastView, toastParams);

        // start() runs inside the service's onMsg, while MessageCenter walks its listeners: the
        // registration and the requests whose answers it waits for follow on the next turn.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listenerKey = MessageCenter.getInstance().addListener(ScreenCaptureManager.this);
                HttpManager.getInstance().regetPushUrl();
                connectRoomSocket();
            }
        });
    }

    private WindowManager.LayoutParams newWindowParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // TYPE_PHONE draws over other apps and needs the overlay permission. FLAG_NOT_FOCUSABLE
        // keeps key input with the app below until onEditClick clears it.
        params.type = WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }

    private void connectRoomSocket() {
        // A fetch that is already running is not started a second time.
        if (!RoomFetchThread.isRunning()) {
            new RoomFetchThread(userId, this).startFetch();
        }
    }

    final void resetTimerTask() {
        if (timer == null) {
            timer = new Timer(true);
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new InvalidateTimerTask(this);
    }

    final void showMessage(String text) {
        if (TextUtils.isEmpty(text) || toastView == null) {
            return;
        }
        // Each call posts its own hide 3000 ms after its show.
        handler.post(new ShowToastRunnable(this, text));
        handler.postDelayed(new HideToastRunnable(this), 3000);
    }

    final void showMessageRes(int resId) {
        showMessage(context.getString(resId));
    }

    /**
     * Closes the room socket. Unless a restart follows, the live ends: the push stops and the
     * service is stopped once the message has been seen.
     */
    final void closeRoomSocket(boolean restart) {
        // close() releases the client and clears the SocketManager's listener, so its later errors
        // and closes no longer reach this class.
        if (socketManager != null) {
            socketManager.close();
            socketManager = null;
        }
        if (!restart) {
            if (player != null) {
                player.stopPush();
            }
            // release() empties the handler's queue, so if release runs within these 2000 ms the
            // stop never fires.
            handler.postDelayed(new StopServiceRunnable(this), 2000);
        }
    }

    /**
     * Reconnects after a lost connection: a new push address and a new room socket.
     */
    final void restartLive() {
        // restart true keeps the push running and only replaces the socket. The new push address
        // reaches the existing player through setPushUrlDelayed in onMsg.
        closeRoomSocket(true);
        HttpManager.getInstance().regetPushUrl();
        connectRoomSocket();
    }

    /**
     * Does nothing while the camera window is closed.
     */
    final void updateCameraPosition(int width, int height, boolean resize) {
        if (frontCameraView == null || cameraLayoutParams == null) {
            return;
        }
        cameraLayoutParams.width = width;
        cameraLayoutParams.height = height;
        // The window keeps its top-right gravity, so a larger size grows leftward and downward
        // from that corner.
        windowManager.updateViewLayout(frontCameraView, cameraLayoutParams);
    }

    public void release() {
        LogUtils2.info(TAG, "release");
        if (listenerKey != null) {
            MessageCenter.getInstance().removeListener(listenerKey);
            listenerKey = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (player != null) {
            player.stopPush();
            player.release();
            player = null;
        }
        if (socketManager != null) {
            socketManager.close();
            socketManager = null;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        // Removes pending toasts, the delayed service stop and any other posted work, including
        // start's deferred registration if it has not run yet.
        handler.removeCallbacksAndMessages(null);
        // Null when start never ran, in which case no windows were added and none are removed.
        if (windowManager != null) {
            removeWindow(frontCameraView);
            removeWindow(floatView);
            removeWindow(toastView);
        }
        frontCameraView = null;
        floatView = null;
        toastView = null;
    }

    private void removeWindow(View view) {
        // getParent() is non-null only while the view is attached, so a window that is already
        // gone is not removed twice.
        if (view != null && view.getParent() != null) {
            windowManager.removeView(view);
        }
    }

    // ------------------------------------------------------------------ HTTP results

    @Override
    public void onMsg(AppMessage msg) {
        switch (msg.getMessageType()) {
            // push address
            case 60001004:
                // Success needs result 0 and a non-empty address. Any other answer shows
                // getStringLParam() when it has text, or the fixed not-connected text otherwise.
                if (msg.getResultCode() == 0 && !TextUtils.isEmpty(msg.getStringHParam())) {
                    String url = msg.getStringHParam();
                    // The first address starts capture on the handler's thread. Later ones, such
                    // as after restartLive, only swap the URL in the running pusher.
                    if (player == null) {
                        playUrl = url;
                        handler.post(new StartCaptureRunnable(this));
                    } else {
                        playUrl = url;
                        player.setPushUrlDelayed(url);
                    }
                } else if (!TextUtils.isEmpty(msg.getStringLParam())) {
                    showMessage(msg.getStringLParam());
                } else {
                    showMessageRes(R.string.kk_room_not_connected);
                }
                break;
            // room socket address
            case 123:
                if (msg.getResultCode() == 0 && msg.getData() instanceof RoomSocketParser) {
                    RoomSocketParser parser = (RoomSocketParser) msg.getData();
                    // Answers for another room, or without a ws address, are ignored and no socket
                    // is built.
                    if (parser.roomId == userId && !TextUtils.isEmpty(parser.ws)) {
                        // userId is also the room id, as the check above requires.
                        socketManager = new SocketManager(context, userId);
                        socketManager.setListener(this);
                        socketManager.connect(parser.ws);
                    }
                }
                break;
        }
    }

    // ------------------------------------------------------------------ push

    @Override
    public void onStarted() {
        LogUtils2.info(TAG, "push started");
        stopped = false;
        if (floatView != null) {
            // The share buttons are made visible only once the push has started.
            floatView.setShareVisible(true);
        }
    }

    @Override
    public void onFailed() {
        // Sends what 1 with a string resource in arg1 and 1 in arg2. onError builds the same what
        // and arg2 but puts the exception in obj instead of a resource.
        Message msg = handler.obtainMessage(1);
        msg.arg1 = R.string.kk_room_not_connected;
        msg.arg2 = 1;
        handler.sendMessage(msg);
    }

    @Override
    public void onRateUpdate(long rate) {
        // The rate is boxed into obj of a what-5 message, so the handler receives the rates in the
        // order they were reported.
        handler.obtainMessage(5, Long.valueOf(rate)).sendToTarget();
    }

    // ------------------------------------------------------------------ float window

    private void sendSocket(String message) {
        // Before the socket answer arrives, and after closeRoomSocket, float-window actions are
        // dropped here without a log.
        if (socketManager != null) {
            socketManager.send(message);
        }
    }

    @Override
    public void onShutUpUser(RoomMember shutupUser) {
        if (shutupUser != null) {
            sendSocket(MessageBuilder.buildUserInfoMsg(shutupUser.getUserId()));
        }
    }

    @Override
    public void onKickUser(RoomMember kickedUser) {
        if (kickedUser != null) {
            sendSocket(MessageBuilder.buildUserStatusMsg(kickedUser.getUserId()));
        }
    }

    @Override
    public void onSendMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // Empty text sends nothing; otherwise the text goes to buildChatMsg with the arguments
            // 0 and 0L.
            sendSocket(MessageBuilder.buildChatMsg(0, 0L, msg));
        }
    }

    @Override
    public void onShowMsgChanged(boolean showMsg) {
        showMessages = showMsg;
    }

    @Override
    public void onMicrophoneChanged(boolean microphoneOn) {
        // The microphone state is only reported over the socket; the pusher is not touched here.
        sendSocket(MessageBuilder.buildMicStateMsg(microphoneOn));
    }

    @Override
    public void onFrontCameraChanged(boolean frontCameraOn) {
        if (frontCameraOn) {
            if (frontCameraView == null) {
                // Built once per opening. The height is 4/3 of the 120 dp width: at 3 px per dp
                // that is 360 x 480 px, and integer division truncates sizes that do not divide by
                // 3.
                cameraLayoutParams = newWindowParams();
                cameraLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                int size = PluginUtil.dpToPx(context, 120);
                cameraLayoutParams.width = size;
                cameraLayoutParams.height = size * 4 / 3;
                // Building the camera view or adding its window can throw at runtime. The failure
                // is logged and shown, the float window's camera toggle is reset, and
                // frontCameraView stays null, so a later toggle tries again.
                try {
                    frontCameraView = new ScreenFrontCameraView(context, null);
                    frontCameraView.setListener(new CameraCallbackAdapter(this));
                    frontCameraView.setOnTouchListener(new ControlTouchListener(this));
                    windowManager.addView(frontCameraView, cameraLayoutParams);
                } catch (RuntimeException e) {
                    LogUtils2.error(TAG, "front camera failed: " + e);
                    frontCameraView = null;
                    showMessageRes(R.string.kk_screen_frontcamera_open_failed);
                    floatView.resetFrontCamera();
                }
            }
        } else if (frontCameraView != null) {
            frontCameraView.stopSensing();
            removeWindow(frontCameraView);
            frontCameraView = null;
        }
    }

    private String getShareText() {
        return AccountManager.getInstance().getWeiboText() + " " + userId;
    }

    /**
     * Hands the share text to the system share sheet; the chosen target is remembered.
     */
    private void share(int shareType) {
        // Each share button passes its own number, which is stored before the chooser opens. The
        // chooser itself is the same for every button and lets the user pick any app.
        AccountManager.getInstance().setShareType(shareType);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getShareText());
        Intent chooser = Intent.createChooser(intent, null);
        // NEW_TASK is required to start an activity from a context that is not an activity, such
        // as a service.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    @Override
    public void onShareWechatCircle() {
        share(1);
    }

    @Override
    public void onShareWechatFriend() {
        share(2);
    }

    @Override
    public void onShareQq() {
        share(3);
    }

    @Override
    public void onShareWeibo() {
        share(0);
    }

    @Override
    public void onShareCopy() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, getShareText()));
        showMessageRes(R.string.kk_copy_ok);
    }

    @Override
    public void onStopLive(View v) {
        closeRoomSocket(false);
    }

    @Override
    public void onTouchDown() {
        // Records where the window was when the drag began. onFloatMoved adds the total drag
        // offset to this position, not to the last one.
        touchStartX = floatLayoutParams.x;
        touchStartY = floatLayoutParams.y;
    }

    @Override
    public void onFloatMoved(int dx, int dy) {
        // For example, a start at (100, 200) and a drag of (30, -50) put the window at (130, 150).
        floatLayoutParams.x = touchStartX + dx;
        floatLayoutParams.y = touchStartY + dy;
        windowManager.updateViewLayout(floatView, floatLayoutParams);
    }

    @Override
    public void onPauseChanged(boolean paused) {
        if (player != null) {
            if (paused) {
                // Pausing stops the push; resuming starts it again with playUrl, the last address
                // received.
                player.stopPush();
            } else {
                player.startPush(playUrl);
            }
        }
        floatView.setPause(paused);
        showMessageRes(paused ? R.string.kk_screen_pause_live : R.string.kk_screen_continue_live);
    }

    /**
     * The float window takes focus while the message editor is open, so the keyboard can attach.
     */
    @Override
    public void onEditClick(EditText edit) {
        // Clearing FLAG_NOT_FOCUSABLE lets the window take key focus. FocusInputRunnable runs 100
        // ms after the layout update is requested, and onMsgListClose sets the flag back.
        floatLayoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowManager.updateViewLayout(floatView, floatLayoutParams);
        handler.postDelayed(new FocusInputRunnable(this, edit), 100);
    }

    @Override
    public void onEditTouch(EditText edit) {
        // Touching the editor behaves exactly as clicking it.
        onEditClick(edit);
    }

    @Override
    public void onViewClick(View v) {
        floatView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMsgListClose(View view) {
        // Restores FLAG_NOT_FOCUSABLE, so key input returns to the app below once the list closes.
        floatLayoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowManager.updateViewLayout(floatView, floatLayoutParams);
        floatView.setVisibility(View.VISIBLE);
    }

    // ------------------------------------------------------------------ room socket

    private void addSystemMessage(String text) {
        if (showMessages && floatView != null && !TextUtils.isEmpty(text)) {
            floatView.addSystemMessage(text, -1);
        }
    }

    @Override
    public void onError(Exception ex) {
        Message msg = handler.obtainMessage(1);
        msg.obj = ex;
        msg.arg2 = 1;
        handler.sendMessage(msg);
    }

    @Override
    public void onQuit() {
        // Sends what 3 with a Bundle whose forceMsg key holds the first force-exit text.
        Message msg = handler.obtainMessage(3);
        Bundle bundle = new Bundle();
        bundle.putCharSequence("forceMsg", context.getString(R.string.kk_room_force_exit_1));
        msg.obj = bundle;
        handler.sendMessage(msg);
    }

    @Override
    public void onText(String string) {
        addSystemMessage(string);
    }

    @Override
    public void onAnnounce(String content) {
        addSystemMessage(content);
    }

    @Override
    public void onToastMessage(String content) {
        // Both toast callbacks post what 2 with the text as obj.
        handler.obtainMessage(2, content).sendToTarget();
    }

    @Override
    public void onToast(String content) {
        handler.obtainMessage(2, content).sendToTarget();
    }

    @Override
    public void onUserJoin(RoomMember member) {
        if (showMessages && member != null && floatView != null) {
            floatView.addSimpleMessage(member, context.getString(R.string.kk_come_in));
        }
    }

    @Override
    public void onOnlineCount(int userCount, int guestCount) {
        if (floatView != null) {
            // The viewer count is users plus guests: 12 users and 30 guests show 42.
            floatView.setViewerCount(userCount + guestCount);
        }
    }

    @Override
    public void onPairCount(int userCount, int guestCount) {
        // Pair counts and per-user counts are shown the same way as the online count.
        onOnlineCount(userCount, guestCount);
    }

    @Override
    public void onUserCount(RoomMember user, int userCount, int guestUserCount) {
        onOnlineCount(userCount, guestUserCount);
    }

    @Override
    public void onUserKick(RoomMember sender, RoomMember receiver, String content) {
        addSystemMessage(content);
    }

    @Override
    public void onUserMute(RoomMember sender, RoomMember receiver, String content, int interval) {
        addSystemMessage(content);
    }

    // Messages of the phone live room that a screen live has no view for.

    @Override
    public void onAlertUpdate() {
    }

    @Override
    public void onIntNotice(int code) {
    }

    @Override
    public void onRoomInfo(int serverCode, int liveMode, int chatMode, int messageMode) {
    }

    @Override
    public void onUserEnter(int count, RoomMember user, int flag) {
    }

    @Override
    public void onUserUpdate(RoomMember user) {
    }

    @Override
    public void onCommand(String command) {
    }

    @Override
    public void onUserLevelChanged(long i, String string, int alevelId, int aidentity) {
    }

    @Override
    public void onLevel(long i, String string, int alevelId, int aidentity) {
    }

    @Override
    public void onPair(String fns, String fte) {
    }

    @Override
    public void onGameUpdate(FansRankParser fansRankParser) {
    }

    @Override
    public void onLong(long award) {
    }

    @Override
    public void onUserRole(RoomMember user, boolean admin, int actor, int interval, int max) {
    }

    @Override
    public void onStreamChanged(int type, String streamAddress, String audioAddress, String userNick,
            String userFlag, String thumbnail, String template) {
    }

    @Override
    public void onGameStart(MemberListParser memberListParser) {
    }

    @Override
    public void onGameResult(ChatMsgParser chatMsgParser, Boolean isFreeChat) {
    }

    @Override
    public void onGameEnd(RedPacketParser redpacketParser) {
    }

    /**
     * A null member carries the room's count from the answer to the anchor's login.
     */
    @Override
    public void onUserLeave(RoomMember user, int count) {
        // A non-null member leaving changes nothing in this window.
        if (user == null && floatView != null) {
            floatView.setViewerCount(count);
        }
    }

    @Override
    public void onCountUpdate(int tag, int count) {
    }

    @Override
    public void onMessageBoard(RoomOwnerParser messageParser, boolean mb) {
    }

    @Override
    public void onRoomGift(MessageTagParser message) {
    }

    @Override
    public void onGiftListLoaded(GiftListParser parser) {
    }

    @Override
    public void onGiftList(UserInfoMessage message) {
    }

    @Override
    public void onBroadcast(String portrait, int identityType, long userId, String nickname, int gender) {
    }

    @Override
    public void onPoster(PosterParser poster) {
    }

    @Override
    public void onSongList(SongListInfo contributionInfo) {
    }

    @Override
    public boolean onRawMessage(int tag, JSONObject obj) {
        return false;
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onGiftReceived(GiftMessage message) {
    }

    @Override
    public void onBalanceUpdate(UserProfile user, long balance) {
    }

    @Override
    public void onProfileUpdate(AwardInfo awardInfo) {
    }

    @Override
    public void onGiftUpdate(UserInfoMessage gm) {
    }

    @Override
    public void onGiftBatch(UserInfoMessage gm) {
    }

    @Override
    public void onRedPacket(GiftTimer message) {
    }

    @Override
    public void onPrivacy(boolean type) {
    }

    @Override
    public void onTotal(long total) {
    }

    @Override
    public void onLogTick() {
    }

    @Override
    public void onQuad(String portrait, String nickname, String title, String content) {
    }

    @Override
    public void onAmount(long amount) {
    }

    @Override
    public void onPmc(int pmc) {
    }

    @Override
    public void onRecord(String recordId) {
    }

    @Override
    public void onMsgCode(int code) {
    }
}
