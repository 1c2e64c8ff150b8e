/*
 * Runs the landscape VR room screen, drawing the same content into a left and a right VRLayout and
 * mirroring chat and gift events into a DanmakuOverlay built over both halves. Each accepted room
 * intent rebuilds the danmaku overlay, the guide dialog helpers, the voice recognizer and the
 * floating tip controller, then defers further setup by 100 ms. While canShowGuide() is true, a
 * voice guide runs on the fragment's Handler: timed messages for the 4-minute mic check, the
 * 5-minute gift tip and the 8-minute follow tip, plus a headset-plug receiver that starts or
 * releases the recognizer. The flags headsetPlugged, micState, speakState, guidePermissionPending
 * and resumeMicPending carry state between the lifecycle callbacks, the receiver and
 * handleMessage. Member events only store totals and post one coalesced count-update message, and
 * gift and text events go to the danmaku and the gift player.
 */
package com.galmeto.game.room.vr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.game.GameConfig;
import com.galmeto.game.GamePreferences;
import com.galmeto.game.room.BaseRoomFragment;
import com.galmeto.game.room.LoadingController;
import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.bang.vert.RoomNodeManager;
import com.galmeto.game.room.bang.vert.VertfullInfoView;
import com.galmeto.game.room.gift.GiftLayout2;
import com.galmeto.game.room.parser2.MemberListParser;
import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.game.room.util.StringUtils2;
import com.galmeto.game.room.util.voice.VoiceRecognizer;
import com.galmeto.game.room.widget.SlipView;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.socket.MessageBuilder;
import com.galmeto.kkcommon.socket.message.parser.GiftMessage;
import com.galmeto.kkcommon.socket.message.parser.RoomStateMessage;
import com.galmeto.kkcommon.socket.message.parser.UserInfoMessage;
import com.galmeto.kkcommon.room.chat.EmoManager;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftCategory;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.room.gift.GiftPlayer;
import com.galmeto.kkcommon.room.gift.GiftPlayerManager;
import com.galmeto.kkcommon.shop.Car;
import com.galmeto.kkcommon.struct.AwardInfo;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.util.ResourceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import master.flame.danmaku.ui.widget.DanmakuView;

public class VRHoriFragment extends BaseRoomFragment implements View.OnSystemUiVisibilityChangeListener {
    static final String TAG8 = VRHoriFragment.class.getSimpleName();
    private LinearLayout vrContainer;
    private ImageView messageButton;
    /**
     * One half of the side-by-side view; the danmaku overlay and VRDialogController are each given
     * both halves, so the same text and dialogs appear in each.
     */
    private VRLayout leftVRLayout;
    private VRLayout rightVRLayout;
    /**
     * Looked up in initViews and released in onDestroy; createLoadingView makes the
     * VRLoadingController its slip listener.
     */
    SlipView slipView;

    /**
     * Receives ACTION_HEADSET_PLUG broadcasts once registerHeadsetReceiver has run; the platform's
     * "state" extra is 0 for unplugged and 1 for plugged, and any other value is ignored.
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    headsetPlugged = false;
                    // Text the recognizer has already gathered is sent as a chat line before the
                    // recognizer is released, so words spoken before the unplug still reach the
                    // room.
                    if (!StringUtils2.isNullOrEmpty(speechRecognizer.getAccumulatedText())) {
                        floatingGuide.dismissSpeakDialogs();
                        sendGiftByName(speechRecognizer.getAccumulatedText());
                    }
                    destroyRecognizer();
                    // Recomputes micOn from the current headset, permission and setting state and
                    // swaps the mic button image.
                    refreshMicIcon();
                } else if (intent.getIntExtra("state", 0) == 1) {
                    headsetPlugged = true;
                    // Built only for the debug log; a "microphone" extra of 0 adds a no-microphone
                    // note, and any other value adds a has-microphone note.
                    String _msg = "headset  connected --- ";
                    if (intent.hasExtra("name")) {
                        _msg = "headset  connected --- " + intent.getStringExtra("name");
                    }
                    if (intent.hasExtra("microphone")) {
                        _msg += " --- " + (intent.getIntExtra("microphone", -1) == 0 ? "没有microphone"
                                : "有microphone");
                    }
                    // startRecognizer also needs headsetPlugged, which was just set to true, and
                    // the mic setting enabled. A queued MSG_NO_MIC_TOAST is dropped so its handler
                    // does not release and restart the recognizer that was just started.
                    if (canShowGuide() && isLogEnabled() && CommonUtils.checkMicPermission(getActivity())) {
                        LogUtils2.debug(TAG8, "isLogined() && isShow() && Util.isHasMicPermission(getActivity())");
                        startRecognizer();
                        handler.removeMessages(MSG_NO_MIC_TOAST);
                        // Still holds the value from the previous refreshMicIcon call, because the
                        // refresh for this plug event comes on the next lines.
                        if(!micOn) {
                            floatingGuide.dismissSpeakDialogs();
                        }
                    }
                    refreshMicIcon();
                    LogUtils2.debug(TAG8, _msg);
                }
            }
        }
    }

    /**
     * Null until the first accepted room intent; replaced on each room change and set back to null
     * in onDestroy.
     */
    DanmakuOverlay danmaku;
    /**
     * toggleDanma resumes the danmaku when this is true and pauses it when false; toggleDanma
     * never changes the flag.
     */
    boolean danmaOn = true;
    /**
     * Written only by refreshMicIcon; true only when the guide may show, a wired headset is on,
     * the mic permission is held and the mic setting is enabled.
     */
    boolean micOn = true;
    private ImageView micButton;
    private TextView closeVrButton;

    private HeadsetPlugReceiver headsetReceiver;

    /**
     * Created per room in handleRoomIntent; destroyRecognizer calls release but keeps the
     * reference, so a later startRecognizer calls startAsr on the same object.
     */
    private VoiceRecognizer speechRecognizer;
    /**
     * Guards unregisterHeadsetReceiver, because the platform throws if a receiver that is not
     * registered is unregistered.
     */
    private boolean headsetReceiverRegistered = false;
    /**
     * Read and cleared by guidePermissionCallback, which onResume calls; nothing happens there
     * while it is false.
     */
    boolean guidePermissionPending = false;
    /**
     * When true, the next onResume while isLogEnabled() is true runs startGuide once and clears
     * the flag.
     */
    boolean resumeMicPending = false;
    /**
     * onResume acts on it only once the mic permission is held, then resets it to NONE; hiding the
     * fragment also resets it to NONE.
     */
    VRHoriFragment.MicState micState = VRHoriFragment.MicState.NONE;
    /**
     * IDLE is the only value this class assigns; the gift tip and the 4-minute mic check fire only
     * while it is IDLE.
     */
    SpeakState speakState = SpeakState.IDLE;

    /**
     * Shows speak dialogs, toasts and timed icon toasts in both VR halves and keeps the gift list
     * used for voice gifts.
     */
    VRDialogController floatingGuide;
    GuideDialogHelper guideTip;
    FloatingTipController floatingView;
    boolean roomLoaded = false;
    private int reconnectCount = 0;
    /**
     * Counts reconnects made through message 32; the network-error toast appears when it reaches
     * exactly 3, and nothing in this class resets it.
     */
    private int reconnectAttempts = 0;
    /**
     * When true, setLogEnabled(true) runs prepareGuide; setLogEnabled does not clear it.
     */
    boolean shownPending = false;
    /**
     * Set by the plug receiver and by prepareGuide from the current wired-headset state;
     * startRecognizer does nothing while it is false.
     */
    boolean headsetPlugged = false;

    /**
     * Obtained from GiftPlayerManager under the key this.toString(); released on pause, on a room
     * change, on the error view and when hidden, and the same key releases it in onDestroy.
     */
    protected GiftPlayer roomMessageHandler;
    /**
     * Used by sendGiftByName2 to send a matched gift or to report an insufficient balance.
     */
    protected GiftLayout2.OnGiftSendListener giftSender = new GiftSendListenerImpl(this);

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Only logs; no layout changes here.
        if (visibility == View.STATUS_BAR_VISIBLE) {
            LogUtils2.debug(TAG8, "View.STATUS_BAR_VISIBLE");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kk_vr_hori;
    }

    @Override
    protected boolean isImmersive() {
        return true;
    }

    /**
     * Width and height are the video surface size. The VR container takes that size and the
     * surface's left offset only when the surface view exists and its offset is above 0 and below
     * 70 dp; for example, at a density of 2 the limit is 140 px, so an offset of 40 px resizes the
     * container and an offset of 0 or 160 px leaves it unchanged.
     */
    @Override
    public void onRoomEvent(int width, int height) {
        LogUtils2.debug(TAG8, "on surface view change h = " + height
                + "\nw = " + width + "\nscreen w = " + AppStorage.baseWidth + "\nscreen h = " + AppStorage.screenWidth);
        View view = getRoom().getWindow().findViewById(getRoom().getSurfaceViewId());
        boolean isVideoHidePanel = view == null;
        if (isVideoHidePanel) {
            LogUtils2.debug(TAG8, "view = null!!!");

        } else {
            int lm = view.getLeft();
            LogUtils2.debug(TAG8, "leftMargin->" + lm);
            if (null != vrContainer && lm < CommonUtils.dpToPx(KKCommonApplication.getInstance(), 70)) {
                if (lm > 0) {
                    RelativeLayout.LayoutParams vrParams = (RelativeLayout.LayoutParams) vrContainer.getLayoutParams();
                    vrParams.width = width;
                    vrParams.height = height;
                    vrParams.leftMargin = lm;
                    vrContainer.setLayoutParams(vrParams);
                }
            }
        }
    }

    /**
     * handleRoomIntent reads both halves to find the danmaku views, so this lookup must run before
     * a room intent is handled.
     */
    private void initVRView() {
        LogUtils2.info(TAG8, "initVRView");
        {
            vrContainer = (LinearLayout) findView(R.id.vr_container);
            leftVRLayout = (VRLayout) findView(R.id.leftVRLayout);
            rightVRLayout = (VRLayout) findView(R.id.rightVRLayout);
        }
    }

    @Override
    protected void initViews() {
        // Assigned before super.initViews() because createLoadingView sets a listener on slipView,
        // so the field has to be set before that method runs.
        slipView = (SlipView) findView(R.id.vr_slip_view);
        super.initViews();
        if(null != slipView) {
            // getRoomTime() is the value handleRoomIntent takes as the room id; the previous and
            // next rooms for that id come from RoomNodeManager.
            slipView.showItem(getRoomTime());
        }
        slipView.initItems(RoomNodeManager.getInstance().getPreRoom(getRoomTime()),
                RoomNodeManager.getInstance().getNextRoom(getRoomTime()));
        findView(R.id.exit_btn)
                .setOnClickListener(new VRHoriResetClickListener(this));

        closeVrButton = (TextView) findView(R.id.close_vr_btn);
        closeVrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the status and navigation bars in sticky immersive mode and tells the room
                // its UI is hidden.
                getRoom().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                getRoom().setUiHide(true);
            }

        });

        micButton = (ImageView) findView(R.id.mic_btn);
        micButton.setOnClickListener(new MicClickListener(this));

        messageButton = (ImageView) findView(R.id.message_btn);
        messageButton.setOnClickListener(new DanmaClickListener(this));
        // Environment value 10 selects the "_bang" drawable set; toggleDanma and refreshMicIcon
        // make the same choice. The mic button starts with the mute image until refreshMicIcon
        // runs.
        if(AppSettings.environment == 10) {
            closeVrButton.setBackgroundResource(R.drawable.kk_vr_btn_bg_bang);
            micButton.setImageResource(R.drawable.kk_vr_btn_mute_bang);
            messageButton.setImageResource(R.drawable.kk_vr_btn_chat_normal_bang);
        } else {
            closeVrButton.setBackgroundResource(R.drawable.kk_vr_btn_bg);
            micButton.setImageResource(R.drawable.kk_vr_btn_mute);
            messageButton.setImageResource(R.drawable.kk_vr_btn_chat_normal);
        }
        // initBottomViews ends with applySystemBarMargins, which needs bottomBar, exitButtonLayout
        // and infoView, so those are found first inside it.
        initBottomViews();
        initVRView();
        // gift message player
        roomMessageHandler = GiftPlayerManager.getInstance().getGameGiftPlayer(this.toString(), rootLayout);
        roomMessageHandler.setClickListener(null);
    }


    /**
     * Starts the timed guide steps: with the mic setting enabled it asks for the mic permission
     * and checks the outcome in PermissionConfirmRunnable, otherwise it shows the guide at once.
     */
    private void startGuide() {
        boolean micOn = UserSettings.getInstance().isMicEnabled();
        LogUtils2.debug(TAG8, "guide micOn >>" + micOn);
        if (micOn) {
            CommonUtils.checkMicPermission(getActivity());
            // The permission outcome is taken up 50 ms later, after the permission check has been
            // issued.
            handler.postDelayed(new PermissionConfirmRunnable(this), 50);
        } else {
            guideShow();
        }
        // 4 × 60 × 1000 = 240000 ms; the MSG_NO_MIC_CHECK handler queues itself again every 240000
        // ms, whereas the gift tip at 300000 ms fires once per startGuide call.
        handler.sendEmptyMessageDelayed(MSG_NO_MIC_CHECK, 4 * 60 * 1000);
        handler.sendEmptyMessageDelayed(MSG_NO_GIFT_DIALOG, 5 * 60 * 1000);
        getRoom().hideSystemUi();
        // 8 × 60 × 1000 = 480000 ms until guideFollowRunnable queues the follow tip.
        handler.postDelayed(guideFollowRunnable, 8 * 60 * 1000);
    }

    /**
     * Sends MSG_FOLLOW_TIP with no delay when it runs; cancelGuideMessages removes it while still
     * pending.
     */
    Runnable guideFollowRunnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessageDelayed(MSG_FOLLOW_TIP, 0);
        }
    };


    /**
     * The guide's message codes share handleMessage's switch with the literal codes 1, 6, 16, 32,
     * 33, 34 and 65537, so a new code must differ from all of them.
     */
    final static int MSG_FOLLOW_TIP = 36;
    /**
     * 无麦克风权限
     */
    final static int MSG_NO_MIC_TOAST = 37;
    /**
     * 无麦克风权限弹框
     */
    final static int MSG_NO_MIC_DIALOG = 38;
    /**
     * 每4分钟检查语音状态，如果处于空闲状态，弹出语音引导
     */
    final static int MSG_NO_MIC_CHECK = 35;
    /**
     * 5分钟没有送礼物
     */
    final static int MSG_NO_GIFT_DIALOG = 39;
    /**
     * 指令倒计时结束
     */
    final static int MSG_CMD_COUNT_DOWN = 40;
    /**
     * Totals last reported by the member callbacks; only userCount reaches the info view, through
     * message 65537.
     */
    private int userCount;
    private int guestCount;

    /**
     * True while GamePreferences has not recorded the guide as shown; it gates the recognizer, the
     * mic icon and every timed tip.
     */
    @Override
    public boolean canShowGuide() {
        return !GamePreferences.getInstance().isGuideShown();
    }

    /**
     * A recognizer that is currently listening also counts as holding the permission; && binds
     * tighter than ||, so the null check guards only isListening.
     */
    final boolean hasMicPermission() {
        return CommonUtils.checkMicPermission(getActivity())
                || speechRecognizer != null && speechRecognizer.isListening();
    }

    /**
     * Queues one follow tip 180000 ms later when the guide may show, this room's follow guide is
     * not recorded and the owner's follow tip is not recorded; it does not repeat by itself.
     */
    final void guideFollow() {
        LogUtils2.debug(TAG8, "guideFollow per 3min");
        if (canShowGuide() && !GamePreferences.getInstance().hasFollowGuideShown(roomId) && !isFollowTipShown()) {
            handler.sendEmptyMessageDelayed(MSG_FOLLOW_TIP, 3 * 60 * 1000);
        }
    }

    /**
     * 切回程序时的权限设置引导
     */
    final void guidePermissionCallback() {
        LogUtils2.debug(TAG8, "guidePermissionCallback >>" + guidePermissionPending);
        // Acts once per pending request: the flag is cleared at the end whichever branch runs.
        if (guidePermissionPending) {
            UserSettings settings = UserSettings.getInstance();
            // With the permission: on a later grant the guide goes to guideShow if the voice guide
            // is already done, else to guideSpeak; on the first grant it goes to guideSpeak and
            // records the grant.
            if (hasMicPermission()) {
                if (settings.isMicPermissionOpened()) {
                    LogUtils2.debug(TAG8, "非首次 完成语音引导->" + settings.isVoiceGuideDone());
                    if (settings.isVoiceGuideDone()) {
                        // 完成语音引导后
                        guideShow();
                    } else {
                        guideSpeak();
                    }
                } else {
                    LogUtils2.debug(TAG8, "首次 进入新手引导");
                    registerHeadsetReceiver();
                    // 首次权限主动开启 进入引导
                    guideSpeak();
                    settings.setMicPermissionOpened(true);
                }
                LogUtils2.debug(TAG8, "允许麦克风权限");
            } else {
                // Without the permission the receiver is still registered and guideShow runs; the
                // denial is only recorded the first time.
                registerHeadsetReceiver();
                if (settings.isMicPermissionDenied()) {
                    LogUtils2.debug(TAG8, "已经禁用过麦克风权限,弹出权限提示框");
                } else {
                    LogUtils2.debug(TAG8, "首次禁止麦克风权限");
                    settings.setMicPermissionDenied(true);
                }
                guideShow();
            }
            guidePermissionPending = false;
        }
    }

    /**
     * Posted through scheduleHideBar after 5000 ms and at once from onSingleTap when the bar is
     * visible.
     */
    Runnable hideBarRunnable = new HideBarRunnable(this);

    Runnable showBarRunnable = new ShowBarRunnable(this);

    /**
     * Any running recognizer is released before the countdown; with a headset the guide restarts
     * it in GUIDE_CMD when the countdown ends.
     */
    final void guideSpeak() {
        // Does nothing while isLogEnabled() is false.
        if (isLogEnabled()) {
            destroyRecognizer();
            registerHeadsetReceiver();
            // Uses the speak variant of the countdown text; GuideSpeakFinishListener handles the
            // end of the countdown.
            guideTip.showCountDownGuide(player, R.string.kk_vr_guide_count_down_tip_speak, new GuideSpeakFinishListener(this));

        }
    }

    private boolean isFollowTipShown() {
        // Keyed by the room owner's user id as a string; false while roomInfo is null.
        return roomInfo == null ? false : FollowTipPreferences.getInstance().isShown(String.valueOf(roomInfo.getUserId()));
    }

    /**
     * The room that the voice command "next" leaves: SlipView.slipTo picks the next room among
     * the other VR rooms, so it is handed this room's id.
     */
    final long getNextRoomId() {
        return roomId;
    }

    /**
     * roomInfo must be set when this runs, because the owner's user id is read from it when the
     * tip is not yet recorded.
     */
    final void markFollowTipShown() {
        if (!isFollowTipShown()) {
            FollowTipPreferences.getInstance().setShown(String.valueOf(roomInfo.getUserId()));
        }
    }

    /**
     * Only the follow tip, the two no-mic messages and the follow runnable are removed;
     * MSG_NO_MIC_CHECK and MSG_NO_GIFT_DIALOG stay queued.
     */
    final void cancelGuideMessages() {
        handler.removeMessages(MSG_FOLLOW_TIP);
        handler.removeMessages(MSG_NO_MIC_TOAST);
        handler.removeMessages(MSG_NO_MIC_DIALOG);
        handler.removeCallbacks(guideFollowRunnable);
    }

    public void guideShow() {
        // Does nothing while isLogEnabled() is false; otherwise the recognizer is released and the
        // plug receiver is registered anew before the countdown.
        if (isLogEnabled()) {
            destroyRecognizer();
            registerHeadsetReceiver();
            centerLineUpView.setVisibility(View.VISIBLE);
            centerLineDownView.setVisibility(View.VISIBLE);
            // The center guide lines stay visible only for this countdown; its end hides them and,
            // with a headset, starts listening for commands.
            guideTip.showCountDownGuide(player, R.string.kk_vr_guide_count_down_tip, new GuideWireOnListener(this));
        }
    }

    @Override
    public int getBottomMargin() {
        return 130;
    }

    RelativeLayout bottomBar;
    VertfullInfoView infoView;
    RelativeLayout exitButtonLayout;
    ImageView centerLineUpView;
    ImageView centerLineDownView;

    private void initBottomViews() {
        // exitButtonLayout and the exit button looked up in initViews share the id exit_btn.
        bottomBar = (RelativeLayout) findView(R.id.bootom_bar);
        exitButtonLayout = (RelativeLayout) findView(R.id.exit_btn);
        infoView = (VertfullInfoView) findView(R.id.info_layout);
        infoView.hideMoneyLayout();
        infoView.setActionListener(new VertActionListenerImpl(this));

        infoView.setFollowListener(new VertFollowListenerImpl(this));
        centerLineUpView = (ImageView) findView(R.id.kk_vr_center_line_up_iv);
        centerLineDownView = (ImageView) findView(R.id.kk_vr_center_line_down_iv);
        applySystemBarMargins();
    }

    @Override
    public void onResume() {
        LogUtils2.debug(TAG8, "onResume");
        super.onResume();
        if (isLogEnabled()) {
            // Only runs while isLogEnabled() is true; danmaku has to exist, so a room intent must
            // have been handled first.
            danmaku.resumeDanmaku();
            if (resumeMicPending) {
                startGuide();
                resumeMicPending = false;
            }
            LogUtils2.debug(TAG8, "isMicOn>>" + micState);
            // Only SHOWN_HIDE restarts the guide, choosing guideShow or guideSpeak the same way
            // guidePermissionCallback does; SHOWN, once the permission is held, just clears the
            // denial flag and resets to NONE. Without the permission micState is kept for a later
            // resume.
            if (canShowGuide() && micState != MicState.NONE) {
                LogUtils2.debug(TAG8, "手动打开麦克风权限后返回");
                if (hasMicPermission()) {
                    LogUtils2.debug(TAG8, "打开了麦克风权限");
                    if (micState != MicState.SHOWN && micState == MicState.SHOWN_HIDE) {
                        if (UserSettings.getInstance().isMicPermissionOpened()) {
                            LogUtils2.debug(TAG8, "非首次打开麦克风权限 10s倒计时");
                            if (UserSettings.getInstance().isVoiceGuideDone()) {
                                guideShow();
                            } else {
                                guideSpeak();
                            }
                        } else {
                            LogUtils2.debug(TAG8, "首次打开了麦克风权限 进入新手引导");
                            guideSpeak();
                        }
                    }
                    UserSettings.getInstance().setMicPermissionDenied(false);
                    micState = MicState.NONE;
                }
            }
            if (!isHidden()) {
                refreshMicIcon();
            }
            // Any speech dialog left open while paused is closed, since listening restarts below.
            if (speakState != SpeakState.IDLE && floatingGuide != null) {
                floatingGuide.dismissSpeakDialogs();
            }
            // guidePermissionCallback runs before startRecognizer; startRecognizer acts only with
            // a headset plugged, the mic setting enabled and the guide allowed.
            guidePermissionCallback();
            startRecognizer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The gift player is released on every pause, while the danmaku is paused only when
        // isLogEnabled() is true.
        roomMessageHandler.release();
        if (isLogEnabled()) {
            danmaku.pauseDanmaku();
        }
    }

    @Override
    public boolean handleRoomIntent(Intent intent) {
        LogUtils2.info(TAG8, "initData");
        long _newRoomId = getRoomTime();

        LogUtils2.info(TAG8, "roomid= " + roomId + " new-> " + _newRoomId);
        boolean handleIntent;
        // A room id of 0 or less is rejected without calling super: any dialog is closed, a retry
        // dialog appears only when logEnabled is true, and false is returned.
        if (_newRoomId <= 0) {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (logEnabled) {
                dialog = CommonUtils.showRetryDialogRes(getRoom(), R.string.kk_room_not_exists);
            }
            handleIntent = false;
        } else {
            handleIntent = super.handleRoomIntent(intent);

            // roomId is only updated after super.handleRoomIntent, so the super call still sees
            // the previous room's id.
            roomId = _newRoomId;
            AppStorage.startTime = roomId;

            roomMessageHandler.release();
            // Drops every queued message and runnable, including the guide timers, reconnect
            // messages and bar runnables of the previous room.
            handler.removeCallbacksAndMessages(null);
            if (dialog != null) {
                dialog.dismiss();
            }

            player.dismiss();
            if (infoView != null) {
                infoView.initData(getRoomMode(), getRoomTime());
            }
            if (danmaku != null) {
                danmaku.release();
            }
            // A fresh overlay is built over the sv_danmaku view in each VR half after the old one
            // is released.
            danmaku = new DanmakuOverlay(getRoom(), (DanmakuView) leftVRLayout.findViewById(R.id.sv_danmaku), (DanmakuView) rightVRLayout.findViewById(R.id.sv_danmaku));
            guideTip = new GuideDialogHelper(getActivity());
            floatingGuide = new VRDialogController(getActivity(), leftVRLayout, rightVRLayout);
            // The previous room's recognizer is released before a new one is made with the new
            // floatingGuide.
            destroyRecognizer();
            speechRecognizer = new VoiceRecognizer(getActivity(), new VRHoriAsrListener(this), floatingGuide);
            floatingView = new FloatingTipController(getActivity(), findView(R.id.kk_vr_floating_left), findView(R.id.kk_vr_floating_right));

            // Waits 100 ms, then shows the floating tip and prepares the guide the first time, and
            // restarts listening.
            new Handler().postDelayed(delayedInitRunnable, 100);
        }

        return handleIntent;
    }

    Runnable delayedInitRunnable = new VRHoriDelayedRunnable(this);

    @Override
    protected boolean handleMessage(Message msg) {
        // true means the message was handled; unknown codes, and message 16 without a
        // CharSequence, return false.
        boolean result = true;

        switch (msg.what) {
            case 1:
                // hideOverlay clears every queued message, so the reconnect is queued after it;
                // queued first, it would be removed at once.
                hideOverlay();
                if (errorView != null) {
                    if (msg.arg1 > 0) {
                        int errorRes = msg.arg1;
                    } else {
                        int errorRes = R.string.kk_connect_close;
                    }
                }
                // The reconnect (message 32) runs 2000 ms later.
                handler.sendMessageDelayed(handler.obtainMessage(32), 2000);
                break;

            case 6:
                LogUtils2.verbose(TAG8, "SHOW_FORCE_EXIT_DIALOG .." + msg);
                if (msg.obj != null && msg.obj instanceof Bundle) {
                    // Tags 100 and 1 take the same reconnect path as message 1; tag 2 shows a
                    // toast for 3000 ms and leaves the room through message 34 3000 ms later; any
                    // other tag opens the force-exit dialog. Tags other than 100 and 1 are handled
                    // only while logEnabled is true.
                    int errorTag = ((Bundle) msg.obj).getInt("forceTag");
                    if (errorTag == 100 || errorTag == 1) {
                        hideOverlay();
                        if (errorView != null) {
                            if (errorTag == 100) {
                                int errorRes = R.string.kk_error_timeout;
                            } else {
                                int errorRes = R.string.kk_connect_close;
                            }
                        }
                        handler.sendMessageDelayed(handler.obtainMessage(32), 2000);
                    }
                    else if(logEnabled) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (((Bundle) msg.obj).getInt("forceTag") == 2) {
                                floatingGuide.showToast(R.string.kk_room_enter_forbidden, 3000);
                                handler.sendMessageDelayed(handler.obtainMessage(34), 3000);
                        } else {
                            dialog = RoomDialogUtil.showForceExitDialog((BaseRoomFragment) new WeakReference(this).get(), roomId, (Bundle) msg.obj);
                        }
                    }
                }
                break;
            case 32:
                // Each reconnect adds one attempt; the network-error toast appears only on the
                // third, not on later ones.
                getPresenter().reconnect();
                LogUtils2.error(TAG8, "MSG_BANG_RECONNECT>>>>>>" + reconnectAttempts);
                reconnectAttempts++;
                if (reconnectAttempts == 3) {
                    floatingGuide.showToastMessage(R.string.kk_vr_net_error);
                }
                break;
            case 33:
                // Adds msg.obj as a chat line with user id 0; msg.obj must be a String.
                danmaku.addChatMessage(0L, "aaa", (String) msg.obj);
                break;
            case 34:
                getPresenter().exitRoom();
                break;
            case 16:
                if (msg.obj != null && msg.obj instanceof CharSequence) {
                    CharSequence errorMsg = (CharSequence) msg.obj;
                    Context context = getRoom();
                    String title = ResourceUtils.getAppName();
                    final String button = context.getString(R.string.kk_know);
                    // Shows the text with the app name as the title and a single acknowledge
                    // button, and the dialog cannot be closed by touching outside.
                    dialog = RoomDialogUtil.showTwoButtonDialog(context, title, errorMsg.toString(), null, null, button, null, true);
                    dialog.setCanceledOnTouchOutside(false);
                } else {
                    result = false;
                }
                break;
            case 65537:
                // The member callbacks post this code only when none is queued, so a burst of
                // joins and leaves gives one update carrying the latest userCount.
                if (infoView != null) {
                    infoView.updateUserCount(userCount);
                }
                break;
            case MSG_NO_GIFT_DIALOG:
                // The count is stored in UserSettings, so the tip appears at most three times
                // across sessions: with a count of 2 it shows and stores 3, and after that 3 < 3
                // fails.
                int tipTimes = UserSettings.getInstance().getGiftGuideCount();
                if (isLogEnabled() && canShowGuide() && speechRecognizer.isListening() && CommonUtils.isWiredHeadsetOn2() && speakState == SpeakState.IDLE && tipTimes < 3) {
                    floatingGuide.dismissSpeakDialogs();
                    floatingGuide.showIconToastTimed(R.drawable.kk_vr_ic_floating_microphone, R.string.kk_vr_gift_guide_tip, 10 * 1000);
                    UserSettings.getInstance().setGiftGuideCount(++tipTimes);
                }
                break;
            case MSG_FOLLOW_TIP:
                LogUtils2.debug(TAG8, "follow tip per 3 min ");
                if (canShowGuide() && !GamePreferences.getInstance().hasFollowGuideShown(roomId) && speechRecognizer.isListening() && !isFollowTipShown()) {
                    LogUtils2.debug(TAG8, "follow tip for 5 s mSpeakState >>" + speakState);
                    // If a speech step is in progress the recognizer is released and started again
                    // before the 5000 ms follow toast; speakState itself is left as it is.
                    if (speakState != SpeakState.IDLE) {
                        destroyRecognizer();
                        startRecognizer();
                    }
                    floatingGuide.showToast(R.string.kk_vr_guide_follow_tip, 5000);
                    // Recording the tip for the owner stops it from showing again for that owner.
                    markFollowTipShown();
                }
                break;
            case MSG_NO_MIC_TOAST:
                LogUtils2.debug("dismiss", "MSG_NO_MIC_TOAST");
                // Both no-mic messages return to the idle state the same way: close the speak
                // dialogs, set IDLE and restart the recognizer.
                floatingGuide.dismissSpeakDialogs();
                speakState = SpeakState.IDLE;
                destroyRecognizer();
                startRecognizer();
                break;
            case MSG_NO_MIC_DIALOG:
                floatingGuide.dismissSpeakDialogs();
                speakState = SpeakState.IDLE;
                destroyRecognizer();
                startRecognizer();
                break;
            case MSG_NO_MIC_CHECK:
                if (isLogEnabled() && canShowGuide() && !UserSettings.getInstance().isVoiceGuideDone() && CommonUtils.isWiredHeadsetOn2() && speakState == SpeakState.IDLE) {
                    LogUtils2.debug(TAG8, "guide check per 4min");
                    if (floatingGuide != null) {
                        floatingGuide.dismissSpeakDialogs();
                    }
                    // Dialog type 97 is closed 10000 ms later by MSG_NO_MIC_DIALOG.
                    floatingGuide.showDialog(97);
                    handler.sendEmptyMessageDelayed(MSG_NO_MIC_DIALOG, 10 * 1000);
                }
                // 2 × 120 × 1000 = 240000 ms; queued again whether or not the dialog was shown, so
                // the check repeats every 4 minutes until the handler is cleared.
                handler.sendEmptyMessageDelayed(MSG_NO_MIC_CHECK, 2 * 120 * 1000);
                break;
            case MSG_CMD_COUNT_DOWN:
                // Only a dialog of type 105 is closed when the command countdown ends; any other
                // dialog stays.
                if (floatingGuide.getCurrentDialogType() == 105) {
                    floatingGuide.dismissSpeakDialogs();
                }
                break;
            default:
                result = false;
        }

        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
        // Uses the same this.toString() key as the getGameGiftPlayer call in initViews.
        GiftPlayerManager.getInstance().releasePlayer(this.toString());
        player.dismiss();
        handler.removeCallbacksAndMessages(null);
        infoView.release();
        if (danmaku != null) {
            danmaku.release();
            danmaku = null;
        }
        destroyRecognizer();
        // A receiver left registered on the activity would keep calling into this fragment after
        // it is destroyed.
        unregisterHeadsetReceiver();
        if (slipView != null) {
            slipView.release();
        }
    }

    @Override
    protected void showErrorView() {
        super.showErrorView();
        LogUtils2.info(TAG8, "showRoomErrorView");
        if (dialog != null) {
            dialog.dismiss();
        }
        player.dismiss();
        roomMessageHandler.release();
        // With roomInfo cleared, sendGiftByName logs instead of sending and isFollowTipShown
        // returns false until room info arrives again.
        roomInfo = null;
    }

    @Override
    public void onRoomInfoInited() {
        LogUtils2.info(TAG8, " >> onRoomInfoInted " + this);
        // Without a room owner super is not called; message 1 is posted instead, which hides the
        // overlay and queues a reconnect.
        if (getRoom().getRoomOwner() == null) {
            LogUtils2.error(TAG8, "no any roomowner info");
            final Message m = handler.obtainMessage(1);
            m.arg1 = R.string.kk_getting_room_info_failed;
            handler.sendMessage(m);
        } else {
            super.onRoomInfoInited();
            if (infoView != null) {
                infoView.updateRoomInfo(roomInfo);
            }
        }
    }

    @Override
    public void setLogEnabled(boolean shown) {
        LogUtils2.info(TAG8, "onShown : " + shown);
        super.setLogEnabled(shown);

        // When hidden, the guide is stopped fully: recognizer released, receiver unregistered,
        // guide messages cancelled, micState reset, bar hide cancelled and every floating dialog
        // closed.
        if (!shown) {
            if (roomMessageHandler != null) {
                roomMessageHandler.release();
            }
        }

        if (shown) {
            GameConfig.enabled = false;
            if (shownPending) {
                prepareGuide();
            }
        } else {
            destroyRecognizer();
            unregisterHeadsetReceiver();
            cancelGuideMessages();
            micState = MicState.NONE;
            handler.removeCallbacks(hideBarRunnable);
            if (floatingGuide != null) {
                floatingGuide.dismissAll();
            }
        }

        // The room background is set whether the fragment is being shown or hidden.
        getPresenter().setRoomBackground(getRoom().getResources().getDrawable(R.drawable.kk_bang_verthalf_bg));
    }

    final void prepareGuide() {
        scheduleHideBar();
        // Read from the current wired-headset state because the plug receiver is only registered
        // later by the guide steps.
        headsetPlugged = CommonUtils.isWiredHeadsetOn2();
        startGuide();
    }

    final void scheduleHideBar() {
        // Removing first means repeated calls restart the 5000 ms timer instead of queueing
        // several hides.
        handler.removeCallbacks(hideBarRunnable);
        handler.postDelayed(hideBarRunnable, 5000);
    }

    /**
     * 进房的处理
     */
    @Override
    public void onUserIn(RoomMember user, boolean accept, Car car, int count, int total, int guests) {
        LogUtils2.info(TAG8, "[userLogTAG] onUserIn:" + user.getUserId() + " " + guests + "/" + total + " ,  " + this.guestCount + "/" + this.userCount);
        // Totals are stored only when the total changes; the update message is posted only if none
        // is already queued, so several joins before it runs give one update.
        if (userCount != total) {
            userCount = total;
            guestCount = guests;
            if (handler.hasMessages(65537)) {
            } else {
                final Message msg = handler.obtainMessage(65537);
                handler.sendMessage(msg);
            }
        }

    }

    /**
     * 离开的处理
     */
    @Override
    public void onUserOut(RoomMember user, int total, int count) {
        // Same coalescing as onUserIn; count is stored as the guest count.
        LogUtils2.info(TAG8, "[userLogTAG] onUserOut:" + user.getUserId() + " " + count + "/" + total + " ,  " + this.guestCount + "/" + this.userCount);
        if (userCount != total) {
            userCount = total;
            guestCount = count;
            if (handler.hasMessages(65537)) {
            } else {
                final Message msg = handler.obtainMessage(65537);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 上麦的处理
     */
    @Override
    public void onGuestIn(int total, int count) {
        LogUtils2.info(TAG8, "[userLogTAG] onGuestIn: " + count + "/" + total + " ,  " + this.guestCount + "/" + this.userCount);
        // Same coalescing as onUserIn, keyed on the total.
        if (userCount != total) {
            userCount = total;
            guestCount = count;
            if (handler.hasMessages(65537)) {
            } else {
                final Message msg = handler.obtainMessage(65537);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 下麦的处理
     */
    @Override
    public void onGuestOut(int total, int count) {
        LogUtils2.info(TAG8, "[userLogTAG] onGuestOut: " + count + "/" + total + " ,  " + this.guestCount + "/" + this.userCount);
        // Same coalescing as onUserIn, keyed on the total.
        if (userCount != total) {
            userCount = total;
            guestCount = count;
            if (handler.hasMessages(65537)) {
            } else {
                final Message msg = handler.obtainMessage(65537);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 获取房间成员
     */
    @Override
    public void onGetRoomMember(MemberListParser parser) {
        super.onGetRoomMember(parser);
        LogUtils2.debug("hsw", "onGetRoomMember " + (infoView != null) + "" + parser.getUserCount());
        if (infoView != null) {
            // Writes the parser's count straight to the info view without updating userCount, so a
            // later message 65537 shows userCount instead.
            infoView.updateUserCount(parser.getUserCount());
        }

    }

    @Override
    protected void hideOverlay() {
        super.hideOverlay();
        // Clears every message and runnable on the fragment's handler, including the guide timers
        // and the bar runnables.
        handler.removeCallbacksAndMessages(null);
    }

    final void startRecognizer() {
        // Listening starts only with a headset plugged, the mic setting enabled and the guide
        // allowed; otherwise nothing happens.
        if (headsetPlugged && UserSettings.getInstance().isMicEnabled()) {
            if (canShowGuide()) {
                LogUtils2.debug(TAG8, "startRecognizer111");
                speechRecognizer.startAsr();
            }
        }
    }

    final void destroyRecognizer() {
        if (speechRecognizer != null) {
            LogUtils2.debug(TAG8, "destoryRecognizer111");
            // The reference is kept after release, so speechRecognizer is not null here once a
            // room intent has been handled.
            speechRecognizer.release();
        }
    }

    private void registerHeadsetReceiver() {
        // A new receiver object is made on each call; any earlier one is unregistered first.
        unregisterHeadsetReceiver();
        headsetReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        // Registered on the activity, so the fragment must be attached when this runs.
        getActivity().registerReceiver(headsetReceiver, intentFilter);
        headsetReceiverRegistered = true;
    }

    final void unregisterHeadsetReceiver() {
        // The receiver reference is kept after unregistering; only the flag changes.
        if (headsetReceiver != null && headsetReceiverRegistered) {
            getActivity().unregisterReceiver(headsetReceiver);
            headsetReceiverRegistered = false;
        }
    }

    /**
     * Sends the text as a chat message to the room owner, not as a gift. Text over 100 characters
     * is cut to its first 100 with a toast, so a 130-character phrase sends characters 0 to 99;
     * the first send also marks the voice guide done.
     */
    public void sendGiftByName(String giftName) {
        if (getRoomInfo() == null) {
            LogUtils2.debug(TAG8, "roomInfo is null, this should not happen");
        } else {
            String text = giftName;
            if (text.length() > 100) {
                text = text.substring(0, 100);
                floatingGuide.showToastMessage(R.string.kk_vr_word_100);
            }
            if (!UserSettings.getInstance().isVoiceGuideDone()) {
                UserSettings.getInstance().setVoiceGuideDone(true);
                LogUtils2.debug(TAG8, "新手引导结束");
            }
            getPresenter().sendMessage(MessageBuilder.chatMessage(0, getRoomInfo().getUserId(), text, 0, 0));
            RemarkReporter.insertVRActionRemark(getActivity(),"200","20002",roomId);
        }
    }


    @Override
    public void onRedPacketLocal(final AwardInfo info) {
    }

    @Override
    public void onRedPacketRemote(final AwardInfo info) {
    }

    @Override
    public void onDanmaMessage(GiftMessage m) {
        LogUtils2.info(TAG8, "onDanmaMessage ");
        // Ignored while paused; the danmaku line has no sender name, only the user id.
        if (paused) {
            return;
        }

        String txt = m.getContent();
        if (danmaku != null) {
            danmaku.addChatMessage(m.getUserId(), null, txt);
        }
    }

    @Override
    public void onSendTxt(UserInfoMessage userInfo) {
        LogUtils2.info(TAG8, ">>onSendTxt");
        if (paused) {
            return;
        }

        LogUtils2.info(TAG8, "send msg success");
        LogUtils2.verbose(TAG8, "getChatType=" + userInfo.getChatType());
        LogUtils2.verbose(TAG8, "getContentType=" + userInfo.getContentType());
        LogUtils2.verbose(TAG8, "getSendTxt=" + userInfo.getSendTxt());
        LogUtils2.verbose(TAG8, "getSendFrom=" + userInfo.getSendFrom());
        LogUtils2.verbose(TAG8, "getSendTo=" + userInfo.getSendTo());
        RoomMember _user = userInfo.getSendFrom();
        // Skipped when there is no sender, when the text is empty once emoticons are stripped,
        // when the sender has no nickname, or when no danmaku exists; a message made only of
        // emoticons is never shown.
        if (_user != null && !TextUtils.isEmpty(EmoManager.getStaticInstance(getRoom()).stripEmo(userInfo.getSendTxt())) && !TextUtils.isEmpty(_user.getNickname()) && danmaku != null) {
            danmaku.addRichChat(userInfo.getSendFrom(), userInfo.getSendTo(), userInfo.getSendTxt());
        }
    }

    /**
     * 送礼物的处理
     */
    @Override
    public void onSendGift(RoomStateMessage msg) {
        LogUtils2.info(TAG8, "==>onSendGift");
        // Ignored while paused, while logEnabled is false, or when the message belongs to another
        // room.
        if (paused || logEnabled == false || roomId != msg.getRoomId()) {
            return;
        }

        int resultCode = msg.getResultCode();
        int giftCount = msg.getCount();
        int type = 1;

        // Messages with error code 40000404 are dropped whole: no danmaku line and no playback.
        boolean nickMiss = (msg.getErrorCode() == 40000404);

        if (!nickMiss) {
            RoomMember _sender = msg.getSender();
            RoomMember _receiver = msg.getReceiver();
            String _chat = null;
            // A receiver whose user id equals roomId gets the shorter "sent out" line without a
            // receiver name; any other receiver is named in the line.
            if (_receiver.getUserId() == roomId) {
                _chat = _sender.getNickname() + getResString(R.string.kk_send_out) + msg.getCount() + msg.getGiftUnit() + msg.getGiftName();
            } else {
                _chat = _sender.getNickname() + getResString(R.string.kk_send_to) + _receiver.getNickname() + msg.getCount() + msg.getGiftUnit() + msg.getGiftName();
            }
            if (danmaku != null) {
                // The danmaku line is added for every result code, even those that are not played.
                danmaku.addGiftMessage(_sender.getUserId(), _chat);
            }

            String url = null;
            // Result 0 plays with type 2, result 1 plays with type 1, and every other result gives
            // type -1, which is not played.
            switch (resultCode) {
                case 0:
                    type = 2;
                    url = msg.getGiftUrl();
                    break;

                case 1:
                    url = msg.getGiftUrl();
                    break;

                case 2:
                    type = -1;
                    break;

                case 3:
                    type = -1;
                    break;

                default:
                    type = -1;
                    break;
            }
            if (url != null && type != -1) {
				// When the sender is the current user, any open speak dialog is closed before the
				// gift plays.
				if(_sender.getUserId() == UserSettings.getInstance().getUserId()) {
					floatingGuide.dismissSpeakDialogs();
				}
                // The total value is count times unit price: 5 gifts at 10 give 50.
                roomMessageHandler.playGift(type, giftCount, giftCount * msg.getGiftPrice(), url, _chat, null, 12);
            }
        }
    }

    enum SpeakState {
        IDLE, CMD, CONTENT, TRANS, GUIDE_CMD, GUIDE_CONTENT, GUIDE_TRANS
    }

    /**
     * onResume restarts the guide only from SHOWN_HIDE, and NONE skips that block entirely.
     */
    enum MicState {
        NONE, SHOWN, SHOWN_HIDE
    }

    /**
     * Taps within 1000 ms of the last handled tap are ignored.
     */
    private long lastTapTime;

    @Override
    public boolean onSingleTap() {
        if (System.currentTimeMillis() - lastTapTime >= 1000) {
            // A visible bar is hidden at once; a hidden one is shown and its 5000 ms hide is
            // scheduled. The tap is never consumed, since false is returned.
            if (bottomBar.getVisibility() == View.VISIBLE) {
                handler.post(hideBarRunnable);
            } else {
                toggleBottomBar();
            }
            lastTapTime = System.currentTimeMillis();
        }
        return false;
    }

    private void toggleBottomBar() {
        // Removing a pending show first leaves at most one queued; scheduleHideBar then restarts
        // the hide timer.
        handler.removeCallbacks(showBarRunnable);
        handler.post(showBarRunnable);
        scheduleHideBar();
    }

    final void applySystemBarMargins() {
        int navBarHeight = CommonUtils.getNavigationBarHeight(getActivity());
        int statusBarHeight = CommonUtils.getStatusBarHeightOrDefault(getActivity());
        LogUtils2.debug(TAG8, "NavigationBarHeight-->" + navBarHeight);
        LogUtils2.debug(TAG8, "statusBarHeight-->" + statusBarHeight);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
        // The bottom bar and exit button keep clear of the navigation bar on the right, and the
        // exit button and info view keep clear of the status bar at the top; a 126 px navigation
        // bar and a 72 px status bar give right margins of 126 and top margins of 72.
        layoutParams.rightMargin = navBarHeight;
        bottomBar.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) exitButtonLayout.getLayoutParams();
        layoutParams2.rightMargin = navBarHeight;
        layoutParams2.topMargin = statusBarHeight;
        exitButtonLayout.setLayoutParams(layoutParams2);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) infoView.getLayoutParams();
        layoutParams3.topMargin = statusBarHeight;
        infoView.setLayoutParams(layoutParams3);
    }

    final void toggleDanma() {
        if (danmaOn) {
            danmaku.resumeDanmaku();
            floatingGuide.showToastMessage(R.string.kk_vr_danma_opened);
            if(AppSettings.environment == 10) {
                messageButton.setImageResource(R.drawable.kk_vr_btn_chat_normal_bang);
            } else {
                messageButton.setImageResource(R.drawable.kk_vr_btn_chat_normal);
            }
        } else {
            danmaku.pauseDanmaku();
            // The first pause shows the longer switch tip in a CenterToast once and records it;
            // later pauses show the short closed toast.
            if (UserSettings.getInstance().isDanmaTipShown()) {
                floatingGuide.showToastMessage(R.string.kk_vr_danma_closed);
            } else {
                CenterToast.create(
                        getActivity(),
                        ResourceUtils.getString2(R.string.kk_vr_danma_switch_tip),
                        5.0, true, getLayoutId()).show();
                UserSettings.getInstance().setDanmaTipShown(true);
            }
            if(AppSettings.environment == 10) {
                messageButton.setImageResource(R.drawable.kk_vr_btn_chat_disable_bang);
            } else {
                messageButton.setImageResource(R.drawable.kk_vr_btn_chat_disable);
            }
        }
    }

    final void refreshMicIcon() {
        // All four conditions must hold for the mic image; unplugging the headset alone turns the
        // button back to the mute image.
        micOn = canShowGuide() && CommonUtils.isWiredHeadsetOn2() && hasMicPermission() && UserSettings.getInstance().isMicEnabled();
        if (micOn) {
            if(AppSettings.environment == 10) {
                micButton.setImageResource(R.drawable.kk_vr_btn_mic_bang);
            } else {
                micButton.setImageResource(R.drawable.kk_vr_btn_mic);
            }
        } else {
            if(AppSettings.environment == 10) {
                micButton.setImageResource(R.drawable.kk_vr_btn_mute_bang);
            } else {
                micButton.setImageResource(R.drawable.kk_vr_btn_mute);
            }
        }
    }

    @Override
    protected LoadingController createLoadingView() {
        LoadingController controller = new VRLoadingController(this, findView(R.id.loadingview),
                (ViewStub) findView(R.id.room_end_video_stub),
                new VRCallbackImpl(this),
                findView(R.id.vr_hori_endView_rl)
        );
        // slipView must already be assigned, which initViews does before super.initViews().
        slipView.setSlipListener((VRLoadingController)controller);
        return controller;
    }

    @Override
    public void onGiftInfo() {
        super.onGiftInfo();
        // Only the first gift category is used, so at least one category must exist; an empty gift
        // list leaves floatingGuide's gifts unchanged.
        GiftCategory cate = GiftManager.getInstance().getGiftCategories().get(0);
        ArrayList<Gift> giftList = cate.getGifts();
        LogUtils2.debug(TAG8, "onGiftInfo list size ->" + giftList.size());
        if (giftList != null && giftList.size() > 0) {
            floatingGuide.setGifts(giftList);
        }

    }

    private void sendGiftByName2(String giftName) {
		// Names are matched ignoring case, and gifts with empty names are skipped. A match whose
		// price is above the stored balance only reports the shortfall: a balance of 50 and a
		// price of 100 send nothing. Each affordable match is sent once to the room owner with a
		// count of 1.
		for (Gift gift : floatingGuide.getGifts()) {
			if (StringUtils2.isNullOrEmpty(gift.getName())) {
				continue;
			}
			if (gift.getName().equalsIgnoreCase(giftName)) {
				long balance = UserSettings.getInstance().getProfileLong();
				if (balance < gift.getPrice()) {
					giftSender.onInsufficientBalance();
					continue;
				}
				RoomMember receiver = new RoomMember();
				receiver.setUserId(roomInfo.getUserId());
				receiver.setNickname(roomInfo.getNickname());
				giftSender.onSendGift(gift, receiver, 1);
			}
		}
    }

    /**
     * Implemented by VRCallbackImpl and handed to the VRLoadingController; onProgress gets an int
     * progress value.
     */
    public interface VRCallback {
        void onStart();
        void onProgress(int p);
        void onStop();
    }
}
