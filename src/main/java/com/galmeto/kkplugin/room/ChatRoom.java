/*
 * Runs the streamer's own live room screen. onCreate restores saved account data, takes roomId
 * from the signed-in user, builds the views and registers with MessageCenter and CallbackRegistry.
 * A room-address fetch then leads to a SocketManager, whose events arrive through the
 * RoomMessageListener methods. Many socket and background callbacks do not change views
 * themselves; they post runnables or numbered messages to the main-looper handler. Fields such as
 * roomId, socketManager, roomHolder, chatTo, activityPaused and errorCode link these paths.
 * initHandler must run before initViews, because view setup already posts to handler. onDestroy
 * removes the registrations, closes the socket and releases the gift player.
 */
package com.galmeto.kkplugin.room;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.bangim.ImConfig;
import com.galmeto.game.GamePreferences;
import com.galmeto.game.main.im.ImChatManager;
import com.galmeto.game.main.im.view.BangImPopup;
import com.galmeto.game.model.DanamInfo;
import com.galmeto.game.room.HeartFlowController;
import com.galmeto.game.room.HeartFlowLayout;
import com.galmeto.game.room.RoomTietuLayout;
import com.galmeto.game.room.TietuItems;
import com.galmeto.game.room.bang.vert.AdminListPanel;
import com.galmeto.game.room.bang.vert.BangRedPacketDetailPopup;
import com.galmeto.game.room.bang.vert.BannerController;
import com.galmeto.game.room.bang.vert.ChatAdapter;
import com.galmeto.game.room.bang.vert.DownloadManager;
import com.galmeto.game.room.bang.vert.EnterNoticeView;
import com.galmeto.game.room.bang.vert.RedPacketController;
import com.galmeto.game.room.bang.vert.RedPacketDialog;
import com.galmeto.game.room.bang.vert.RoomWaveInfoView;
import com.galmeto.game.room.infocard.GamePopup;
import com.galmeto.game.room.infocard.RedPacketPopup;
import com.galmeto.game.room.infocard.SharePopup;
import com.galmeto.game.room.parser2.ChatMsgParser;
import com.galmeto.game.room.parser2.FansRankParser;
import com.galmeto.game.room.parser2.MemberListParser;
import com.galmeto.game.room.parser2.RedPacketParser;
import com.galmeto.game.room.util.KeyboardPopupWindow;
import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.game.room.widget.BarrageView;
import com.galmeto.game.room.widget.BlurChatListView;
import com.galmeto.game.room.widget.CenteredImageSpan;
import com.galmeto.game.room.widget.ComboLayoutV36;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.config.ConfigManager2;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.net.parser.ResultHolder;
import com.galmeto.kkcommon.net.parser.RoomSocketParser;
import com.galmeto.kkcommon.socket.message.parser.GiftMessage;
import com.galmeto.kkcommon.socket.message.parser.NoticeMessage;
import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;
import com.galmeto.kkcommon.socket.message.parser.TextMessage;
import com.galmeto.kkcommon.socket.message.parser.UserInfoMessage;
import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.popup.PopupManager;
import com.galmeto.kkcommon.room.chat.EmoManager;
import com.galmeto.kkcommon.room.flyway.ClickableNameSpan;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.room.gift.GiftPlayer;
import com.galmeto.kkcommon.room.gift.GiftPlayerManager;
import com.galmeto.kkcommon.room.gift.GiftTimer;
import com.galmeto.kkcommon.room.redpackage.RedPacketManager;
import com.galmeto.kkcommon.struct.AwardInfo;
import com.galmeto.kkcommon.struct.ItemInfo;
import com.galmeto.kkcommon.struct.RedPacketConfig;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.util.ThreadPoolManager;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.kkplugin.AccountManager;
import com.galmeto.kkplugin.PathConstants;
import com.galmeto.kkplugin.PluginInitializer;
import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.http.HttpManager;
import com.galmeto.kkplugin.http.PluginErrorMapper;
import com.galmeto.kkplugin.http.TaskQueue;
import com.galmeto.kkplugin.http.parse.RoomManagerListParser;
import com.galmeto.kkplugin.live.GiftListParser;
import com.galmeto.kkplugin.live.PosterParser;
import com.galmeto.kkplugin.live.RoomOwnerParser;
import com.galmeto.kkplugin.live.SongListInfo;
import com.galmeto.kkplugin.message.MessageBuilder;
import com.galmeto.kkplugin.message.RoomMessageListener;
import com.galmeto.kkplugin.message.SocketManager;
import com.galmeto.kkplugin.model.ChannelInfo;
import com.galmeto.kkplugin.room.animation.AnimationData;
import com.galmeto.kkplugin.room.animation.AnimationManager;
import com.galmeto.kkplugin.room.capture.CameraPusher;
import com.galmeto.kkplugin.room.chat.ChatPanel;
import com.galmeto.kkplugin.room.mode.RoomVideoChatLayout;
import com.galmeto.kkplugin.room.panel.BeautyPopup;
import com.galmeto.kkplugin.room.panel.GiftPopup;
import com.galmeto.kkplugin.room.panel.SettingPopup;
import com.galmeto.kkplugin.room.panel.TietuPopup;
import com.galmeto.kkplugin.util.PluginUtil;
import com.galmeto.kkplugin.util.notification.NotificationHelper;
import com.galmeto.kkplugin.util.notification.NotificationMessage;
import com.galmeto.kkplugin.widget.TouchRelativelayout;

import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * One instance serves as the listener for MessageCenter app messages, task results, red packet
 * events, room socket events, sticker selection and camera events, so each interface method below
 * is a separate entry point into the same shared room state.
 */
@SuppressLint({ "NewApi", "ResourceAsColor", "InflateParams" })
public class ChatRoom extends Activity
        implements MessageCenter.MessageListener2, TaskCallback<BaseParser>, RedPacketManager.Callback,
        RoomMessageListener, TietuPopup.TietuSelectionListener, CameraPusher.CameraFacingListener,
        CameraPusher.TimeListener {
    private BroadcastReceiver receiver;
    RoomTopBarController roomTopBar;
    // The last member and guest totals reported by the socket. onGameStart, onPairCount and
    // onOnlineCount compare a new total against roomMemberCount to decide whether to queue a
    // what=8 handler message, so these must be updated after that comparison, not before.
    int roomMemberCount;
    int roomGuestCount;
    ChatInputPanel chatBarController;
    View chatBarView;
    private EmoManager chatManager;
    View chatBarLayout;
    private View chatEditLayout;
    RelativeLayout chatContentLayout;
    private RelativeLayout touchAreaLayout;
    ChatAdapter chatListAdapter;
    private ChatPanel bottomBarPanel;
    // Set to true when showChatBar or hideChatBar starts its slide animation, so a second call
    // while one is running starts nothing. reconnectSocketIfNeeded puts it back to false before
    // reconnecting.
    boolean chatBarBusy;
    PopupManager popupManager;
    GamePopup fullRoomPanel;
    private View imLayout;
    TextView imNumber;
    ImageView imPoint;
    private BangImPopup imPanel;
    ImageView activityImage;
    BannerController activityController;
    // Cleared in onResume. onPause sets it under the same condition that stops the wave view and
    // the recording.
    private boolean activityPaused;
    private HeartFlowController heartFlowController;
    RedPacketManager redPackageManager;
    AdminListPanel rankPanel;
    private RelativeLayout topInfoLayout;
    AnimationManager animationManager;
    RoomPosterView posterView;
    private ArrayList<ItemInfo> tietuItems;
    // Time of the last back press while pushing. A second press less than 2000 ms later opens the
    // end-live dialog.
    private long lastBackTime;
    KeyboardPopupWindow sendDialog;
    // True from showKeyboardBar until hideChatInput puts the inline edit bar away.
    boolean isSending;
    private GiftPopup giftHistoryPanel;
    // 0 means no forced exit is recorded. onStreamChanged keeps only the first non-zero reason and
    // ignores later ones.
    private int errorCode;
    CharSequence errorMessage;
    RelativeLayout rootLayout;
    private boolean loginRequested;
    RelativeLayout secondLayout;
    private RelativeLayout chatToolLayout;
    private String currentMediaId;
    private EnterNoticeView userInView;
    TextView userInText;
    private View chatContents;
    private RotateAnimation loadingAnim;
    private Animation startLiveAnim;
    RedPacketPopup redPacketPanel;
    SettingPopup settingPanel;
    private BeautyPopup sharePanel;
    private TietuPopup chatPanel;
    private RoomTietuLayout roomTietuLayout;
    // Loaded from the signed-in user's id in loadRoomId and again after an HTTP login. Comparisons
    // of roomId with AccountManager's user id gate owner-only actions such as settings, reconnect
    // on resume and opening the live-finish screen.
    public long roomId;
    NotificationHelper notifyManager;
    // Keyboard offset for the inline edit bar in showKeyboardBar. setFullScreen(true) resets it to
    // 0, and setChatTarget uses it to choose between the inline bar and the popup keyboard window.
    protected int bottomMargin;
    List<FullScreenListener> modeListeners;
    // The keys returned when this activity registers with MessageCenter and CallbackRegistry in
    // initViews. onDestroy needs them to unregister.
    private String tokenKey;
    private String bindKey;
    Dialog dialog;
    private ProgressBar loadingBar;
    ImageView startLiveAnimView;
    ComboLayoutV36 comboLayout;
    private BarrageView barrageView;
    RoomWaveInfoView waveInfoView;
    RedPacketController waveController;
    private GiftPlayer giftPlayerHolder;
    SocketManager socketManager;
    UserProfile roomHolder;
    RoomVideoChatLayout videoChatLayout;
    Handler handler;
    final String TAG = ChatRoom.class.getSimpleName();
    protected ViewGroup bannerContainer = null;
    private String mediaId = null;
    // Reset to 0 by updateRoomKey. onRoomStateResult sends what=54 only when a result code equals
    // this value.
    private long lastRequestId = 0L;
    // chatTo is the current message target; a user id of -1 means everyone. lastChatTo takes the
    // room holder's id and nickname in onMessageBoard.
    private RoomMember chatTo = new RoomMember();
    private RoomMember lastChatTo = new RoomMember();
    public boolean needResume = false;
    boolean livingTipShown = false;
    boolean isSocketReconnecting = false;
    // Set by onPushFailed(true) after asking for a new push URL. The next push-URL result in onMsg
    // then goes through showSystemMessage(url, width, rate), which skips the push while the socket
    // is reconnecting, and the flag is cleared.
    private boolean needRepush = false;
    int socketState = -1;
    // Holds room-info requests from updateRoomInfo. resetSocket flushes it and swaps in a fresh
    // queue; onDestroy flushes it.
    private TaskQueue msgCache = new TaskQueue();
    CustomDialog errorDialog = null;
    boolean danmaEnabled = false;
    // Stays true until the first poster result or poster clear has run. Until then onMediaIdResult
    // only stores the media id and leaves the updateMedia call to the poster handlers.
    private boolean firstMediaLoad = true;
    private boolean isPortraitFull = false;
    boolean liveEnding = false;
    // Chooses which of three countdown frames startLiveAnim shows.
    int liveAnimIndex = 3;
    int reconnectCount = 0;
    long backPressTime = 0L;
    // Recent gifts shown in the gift history panel, newest first and capped at 30 entries by
    // recordGift.
    private List<ChannelInfo> recentGifts = new ArrayList<ChannelInfo>();
    private boolean restartFromFinish = false;
    // Tracks whether the top info bar sits in place, so hideTopInfo and showTopInfo each animate
    // only once per change of state.
    private boolean titleVisible = true;
    boolean canShowKeyboard = true;
    private RoomEmoView emoView;
    private boolean previewReady;
    private boolean liveRunning;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The plugin is initialised before super.onCreate, because the code below reads
        // AccountManager and PathConstants right away.
        if (!AccountManager.isInitialized()) {
            PluginInitializer.init(this);
        }
        super.onCreate(savedInstanceState);
        LogUtils2.verbose(TAG, ">>>>>>>>>>>>> onCreate,let's go <<<<<<<<<<<<<<");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A restart from the live-finish screen skips intent handling and the orientation reset,
        // keeping the current account state. It later posts a ChatRoomRefresher once the views
        // exist.
        if (getIntent() != null && getIntent().getBooleanExtra("restart_from_finish_activity", false)) {
            restartFromFinish = true;
        } else {
            AccountManager.getInstance().handleIntent(getIntent());
            // 默认为竖屏
            setLandscape(false);
        }
        setContentView(R.layout.kk_plugin_chat_room_port);
        rootLayout = (RelativeLayout) findViewById(R.id.room_root);
        // The saved account fields have to be restored before loadRoomId reads the user id;
        // otherwise a recreated activity could take roomId from an empty account.
        initRoomIdFromAccount(savedInstanceState);
        AccountManager.getInstance().setRoomActive(true);
        loadRoomId();
        // Clearing accountInfo makes the next updateRoomKey build a new RoomNode for this room.
        PathConstants.accountInfo = null;
        checkNetwork();
        // The handler is created before initViews, because initRoomViews posts AdjustTopMarginTask
        // to it and the restart branch below posts to it as well.
        initHandler();
        initViews();
        if (restartFromFinish) {
            handler.post(new ChatRoomRefresher(this));
        }
        LogUtils2.error("TEST", "DownloadFollowGiftManager.getInstance().isDonwloadSuccess() : "
                + DownloadManager.getInstance().isAllDone());
        // Gift animations need the downloaded files. If any download is still pending, a
        // ZipProgressListener is attached and initGiftData is not called here.
        if (DownloadManager.getInstance().isAllDone()) {
            initGiftData();
        } else {
            DownloadManager.getInstance().setListener(new ZipProgressListener(this));
        }
        ConfigManager2.getInstance().setType(10);
    }

    // Until this runs, animationManager stays null, so onTietuAdded and onGiftReceived skip
    // sticker and gift animations. The gift panel refresh is posted 500 ms later on the main
    // handler.
    final void initGiftData() {
        animationManager = AnimationManager.getInstance();
        animationManager.setDirectory(DownloadManager.getInstance().getAnimationDir());
        handler.postDelayed(new GiftPanelRefreshTask(this), 500L);
    }

    // Computes an integer percent, for example 3,000 of 12,000 gives 3000*100/12000 = 25.
    // totalSize must be non-zero. The product is an int, so it stays exact only while downloadSize
    // is below about 21.4 million. The value is posted only while the poster view is visible.
    final void showLoadingPercent(int downloadSize, int totalSize) {
        if (posterView != null && posterView.getVisibility() == View.VISIBLE) {
            int result = downloadSize * 100 / totalSize;
            handler.post(new ApplyIntRunnable(this, result));
        }
    }

    // Like showLoadingPercent, this acts only while the poster view is on screen; it posts a
    // StartTimerRunnable to the main thread.
    final void hideLoadingPercent() {
        if (posterView != null && posterView.getVisibility() == View.VISIBLE) {
            handler.post(new StartTimerRunnable(this));
        }
    }

    private void loadRoomId() {
        roomId = AccountManager.getInstance().getUserId();
    }

    // Passes the stored landscape flag, not newConfig, to the video layout.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        videoChatLayout.onVisibilityChangedWithContext(AccountManager.getInstance().isLandscape(), this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        delayInit(1000, true);
    }

    private void delayInit(int delay, boolean delayChat) {
    }

    // Restores state after the user returns. With no network, the spinner is hidden. If the video
    // layout exists, any living notification is cancelled. When not pushing and not reconnecting,
    // the poster screen is shown for a new stream; otherwise the chat tools are shown and, in the
    // user's own room, the socket is reconnected if needed.
    @Override
    protected void onResume() {
        LogUtils2.debug(TAG, "-->onResume ");
        super.onResume();
        AccountManager.getInstance().setInForeground(false);
        if (imPanel != null) {
            imPanel.onResume();
        }
        if (PluginUtil.getNetworkType(this) == 0) {
            hideLoading(false);
        }
        if (videoChatLayout != null) {
            videoChatLayout.onClose();
            if (livingTipShown && notifyManager != null) {
                notifyManager.stop();
                livingTipShown = false;
            }
            if (!videoChatLayout.isPushing() && !isSocketReconnecting) {
                chatToolLayout.setVisibility(View.GONE);
                posterView.setVisibility(View.VISIBLE);
                posterView.onResume();
            } else {
                posterView.setVisibility(View.GONE);
                chatToolLayout.setVisibility(View.VISIBLE);
                if (roomId == AccountManager.getInstance().getUserId()) {
                    reconnectOnResume();
                }
            }
        }
        activityPaused = false;
        if (UserSettings.getInstance().isLiveFinishFromNtf()) {
            UserSettings.getInstance().setLiveFinishFromNtf(false);
        }
    }

    // Shows the living notification at once and schedules the same message again 120000 ms (two
    // minutes) later with a LiveEndCountdownCallback. livingTipShown lets onResume stop both.
    final void showLivingTip() {
        livingTipShown = true;
        notifyManager.showMessage(new NotificationMessage(getString(R.string.onlive_liveing_tip),
                ResourceUtils.getStringByName("app_name"), getString(R.string.onlive_liveing_tip)));
        notifyManager.scheduleDelayed(120000, new NotificationMessage(getString(R.string.onlive_liveing_tip),
                ResourceUtils.getStringByName("app_name"), getString(R.string.onlive_liveing_tip)),
                new LiveEndCountdownCallback(this));
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        handler = new RoomHandler(this, getMainLooper());
    }

    // The request is enqueued only while msgCache exists. resetSocket replaces the queue, so
    // requests made after that go into the new one.
    final void updateRoomInfo() {
        PageResult task = HttpManager.getInstance().getRoomInfo((int) roomId);
        if (msgCache != null) {
            msgCache.enqueue(task);
        }
    }

    // Runs from onCreate before initViews, so loadingBar may still be null here.
    // hideLoading(false) allows for that. The old dialog is dismissed first so the dialog field
    // holds only the newest one.
    private void checkNetwork() {
        if (PluginUtil.getNetworkType(this) == 0) {
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = PluginUtil.showConfirmDialogRes(this, R.string.kk_plugin_error_no_network);
            hideLoading(false);
        }
    }

    // Registers this activity, builds the chat panel and room views, and then attaches them.
    // initChat must run before the touch-area step because it creates bottomBarPanel. If the video
    // layout is already pushing, the socket is connected at once through checkPushState.
    private void initViews() {
        LogUtils2.verbose(TAG, ">>>>>>>>>>>>init<<<<<<<<<<<<<");
        notifyManager = NotificationHelper.attach(this).initNotification(R.drawable.app_icon);
        tokenKey = MessageCenter.getInstance().addListener(this);
        bindKey = CallbackRegistry.getInstance().register(this);
        // onDestroy sets this shared value back to 0.
        PathConstants.lastSyncTime = roomId;
        initTietuItems();
        initChat();
        initRoomViews();
        if (touchAreaLayout != null) {
            touchAreaLayout.removeAllViews();
            touchAreaLayout.addView(bottomBarPanel.getView());
        }
        // The chat list adapter is wired only when the content layout exists. Its room id and
        // action listener are set before the list becomes visible.
        if (chatContentLayout != null) {
            BlurChatListView listview = (BlurChatListView) findViewById(R.id.chat_list);
            chatListAdapter = new ChatAdapter(this, listview, R.layout.kk_vert_full_chat_item, R.id.chat_view);
            listview.setAdapter(chatListAdapter);
            chatListAdapter.setRoomId(getRoomId());
            chatListAdapter.setActionListener(new RoomEventListener(this));
            chatContentLayout.setVisibility(View.VISIBLE);
            listview.setOnTouchListener(new ChatRoomTouchListener(this));
        }
        View view = bottomBarPanel.getView();
        if (view instanceof TouchRelativelayout) {
            ((TouchRelativelayout) view).setITouchListener(new RoomTouchListener(this));
        }
        if (videoChatLayout != null && videoChatLayout.isPushing()) {
            checkPushState();
        }
        imLayout = findViewById(R.id.im_layout);
        imNumber = (TextView) imLayout.findViewById(R.id.im_number);
        imPoint = (ImageView) imLayout.findViewById(R.id.im_point);
        imNumber.setVisibility(View.GONE);
        imPoint.setVisibility(View.GONE);
        // The IM entry exists only when ImConfig.enabled is set. Otherwise imPanel stays null.
        if (ImConfig.enabled) {
            imLayout.setVisibility(View.VISIBLE);
            imPanel = new BangImPopup(this, findViewById(R.id.room_root));
            imPanel.setUnreadListener(new UnreadCountListener(this));
            imPanel.setRefreshListener(new ChatRoomDismissListener2(this));
        } else {
            imLayout.setVisibility(View.GONE);
        }
        userInView = new EnterNoticeView(this, (ViewStub) findViewById(R.id.userinstub));
        topInfoLayout = (RelativeLayout) findViewById(R.id.rlt_top_info_view);
    }

    // Creates a new AdminListPanel each time. rankPanel is what onAdminListResult later checks
    // before it posts list updates.
    public void showAdminListPanel() {
        rankPanel = new AdminListPanel(this);
        rankPanel.setListener(new ChatRoomListener(this));
        fullRoomPanel.setContent(rankPanel);
        fullRoomPanel.showAt(Gravity.BOTTOM);
    }

    public void omImClick(View view) {
        showImPanel(0L);
    }

    // An id above 0 also opens that conversation's detail; 0 shows the list only. imPanel exists
    // only when ImConfig.enabled was set during initViews.
    public void showImPanel(long id) {
        fullRoomPanel.setContent(imPanel);
        fullRoomPanel.showAt(Gravity.BOTTOM);
        if (id > 0L) {
            imPanel.openDetail(id);
        }
    }

    public View getBottomView() {
        return bottomBarPanel != null ? bottomBarPanel.getView() : null;
    }

    // liveAnimIndex 1, 2 or 3 selects the countdown frame. Each call replays startLiveAnim on the
    // view; the animation carries the HideAnimationListener attached in initRoomViews.
    final void startLiveAnim() {
        switch (liveAnimIndex) {
            case 1:
                startLiveAnimView.setImageResource(R.drawable.kk_plugin_start_live_anim_view_1);
                break;
            case 2:
                startLiveAnimView.setImageResource(R.drawable.kk_plugin_start_live_anim_view_2);
                break;
            case 3:
                startLiveAnimView.setImageResource(R.drawable.kk_plugin_start_live_anim_view_3);
                break;
            default:
                startLiveAnimView.setVisibility(View.GONE);
                break;
        }
        if (startLiveAnimView.getVisibility() != View.VISIBLE) {
            startLiveAnimView.setVisibility(View.VISIBLE);
        }
        startLiveAnimView.startAnimation(startLiveAnim);
    }

    // With sendMsg true, only handler message 2560 is queued, so the call is safe from another
    // thread. With false, the bar and its endless rotation start at once, which must happen on the
    // main thread.
    public void showLoading(boolean sendMsg) {
        if (sendMsg) {
            Message msg = handler.obtainMessage(2560);
            handler.sendMessage(msg);
        } else {
            loadingBar.setVisibility(View.VISIBLE);
            loadingBar.startAnimation(loadingAnim);
        }
    }

    // Mirrors showLoading with message 2561. The direct path cancels a running rotation before
    // clearing it from the view, and does nothing if the bar has not been created yet.
    public void hideLoading(boolean sendMsg) {
        if (sendMsg) {
            Message msg = handler.obtainMessage(2561);
            handler.sendMessage(msg);
        } else if (loadingBar != null) {
            if (loadingAnim != null && !loadingAnim.hasEnded()) {
                loadingAnim.cancel();
            }
            loadingBar.clearAnimation();
            loadingBar.setVisibility(View.GONE);
        }
    }

    private void checkPushState() {
        checkTokenState(true);
    }

    // With a token, a socket connection starts unless a room fetch is already running. Without
    // one, the relogin dialog appears. anim only decides whether the spinner is shown first.
    private void checkTokenState(boolean anim) {
        if (anim) {
            showLoading(false);
        }
        if (AccountManager.getInstance().getToken() != null) {
            if (!RoomFetchThread.isRunning()) {
                connectSocket();
            }
        } else if (AccountManager.getInstance().getToken() == null) {
            showInvalidTokenDialog();
        }
    }

    @SuppressLint("StringFormatInvalid")
    private void showInvalidTokenDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        String info = getString(R.string.kk_plugin_error_http_invalid_token);
        dialog = RoomDialogUtil.showReloginDialog(this, null, info, true);
    }

    private void reconnectOnResume() {
        reconnectSocketIfNeeded(true);
    }

    // Acts only if the socket manager says it needs reconnecting and the stream is not locked.
    // With a network, and no fetch running, the chat list is cleared, the chat bar is reset and
    // shown, and connectSocket is called. Without a network, what=5 with kk_connect_close is
    // queued instead.
    private void reconnectSocketIfNeeded(boolean anim) {
        if ((socketManager == null || !socketManager.isConnected()) && anim) {
            showLoading(false);
        }
        if (socketManager != null && socketManager.needReconnect() && !AccountManager.getInstance().isStreamLocked()) {
            LogUtils2.verbose(TAG, "==============onResume needReConnect");
            if (PluginUtil.getNetworkType(this) > 0) {
                if (!RoomFetchThread.isRunning()) {
                    if (anim) {
                        showLoading(false);
                    }
                    clearChatList();
                    chatBarBusy = false;
                    chatBarController.setAnchorId(roomId);
                    chatBarView.setVisibility(View.VISIBLE);
                    connectSocket();
                }
            } else {
                Message msg2 = handler.obtainMessage(5);
                msg2.arg1 = R.string.kk_connect_close;
                handler.sendMessage(msg2);
            }
        }
    }

    // Starts over with a new connection. The request queue is replaced, the push URL is cleared,
    // and the old socket is closed and set to null, so onRoomSocketResult builds a new
    // SocketManager. With a token, a new push URL is requested and the connection restarts;
    // without one, the relogin dialog appears.
    final void resetSocket() {
        msgCache.flush();
        msgCache = null;
        msgCache = new TaskQueue();
        showLoading(false);
        if (videoChatLayout != null) {
            videoChatLayout.clearPushUrl();
        }
        if (socketManager != null) {
            socketManager.close();
        }
        socketManager = null;
        if (AccountManager.getInstance().getToken() != null) {
            // 主播重推
            if (!RoomFetchThread.isRunning()) {
                if (videoChatLayout != null) {
                    videoChatLayout.getPushUrl();
                }
                connectSocket();
            }
        } else {
            showInvalidTokenDialog();
        }
    }

    // Network type 2 posts a LiveNetworkWarningTask instead of fetching; any other type starts a
    // RoomFetchThread for roomId, whose result arrives as app message 123.
    final void connectSocket() {
        LogUtils2.verbose(TAG, ">>>>>>>>startToConnectSocket<<<<<<<<<" + roomId);
        if (dialog != null) {
            dialog.dismiss();
        }
        // 获取房间地址
        if (PluginUtil.getNetworkType(this) == 2) {
            handler.post(new LiveNetworkWarningTask(this));
        } else {
            new RoomFetchThread(roomId, this).startFetch();
        }
    }

    public GamePopup getPopupPanel() {
        return fullRoomPanel;
    }

    /**
     * 显示贴图
     */
    @Override
    public void onTietuAdded(int index) {
        if (roomTietuLayout != null) {
            roomTietuLayout.showTietu(index);
        }
        sendChatRoomState();
        if (videoChatLayout != null && animationManager != null) {
            int size = animationManager.getAnimationCount();
            if (size > 0) {
                videoChatLayout.applyChartlet(animationManager.getAnimation(index % size));
            }
        }
    }

    /**
     * 取消贴图
     */
    @Override
    public void onTietuRemoved(int index) {
        if (roomTietuLayout != null) {
            roomTietuLayout.clearTietu();
        }
        sendChatRoomState();
        if (videoChatLayout != null) {
            videoChatLayout.applyChartlet(null);
        }
    }

    @Override
    public void onResult(BaseParser result) throws Exception {
        if (result != null && result instanceof ResultHolder) {
            switch (((ResultHolder) result).getExtraCode()) {
                case -65514:
                    switch (((ResultHolder) result).getType()) {
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // The account fields are written before super so they travel with the saved bundle.
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        LogUtils2.error(TAG, "chatRoom    onSaveInstanceState() ------------------------------>");
        saveState(savedInstanceState);
        super.onSaveInstanceState(savedInstanceState);
    }

    // Does the pause work unless the environment is 10 with an open IM chat. While pushing with a
    // known room holder and no live end under way, a RoomCheckTask runs on the thread pool. The
    // video layout is then told about the pause, the wave stops and recording stops.
    @Override
    protected void onPause() {
        LogUtils2.error(TAG, "chatRoom    onPause() ------------------------------>");
        super.onPause();
        if (AppSettings.environment != 10 || ImChatManager.getInstance().getCurrentChatId() <= 0L) {
            if (videoChatLayout != null) {
                if (videoChatLayout.isPushing() && roomHolder != null && !liveEnding) {
                    ThreadPoolManager.getInstance().execute(new RoomCheckTask(this));
                }
                videoChatLayout.onVisibilityChanged(liveEnding);
                if (waveInfoView != null) {
                    waveInfoView.stopWave();
                }
            }
            // While this is true, onGiftList, onRoomGift and onGiftReceived drop incoming messages.
            activityPaused = true;
            if (chatBarController != null) {
                chatBarController.stopRecording();
            }
        }
    }

    // Picks the dynamic or static emoji manager from the account mode. Chat target comes from a
    // RoomMember extra named "chatTo"; without one, the target is everyone, with user id -1 and
    // the send-to-all label.
    private void initChat() {
        chatManager = AccountManager.getInstance().isDynamicMode()
                ? EmoManager.getDynamicInstance(this) : EmoManager.getStaticInstance(this);
        Serializable seriaChatTo = getIntent().getSerializableExtra("chatTo");
        if (seriaChatTo != null && seriaChatTo instanceof RoomMember) {
            chatTo = ((RoomMember) seriaChatTo).copy();
        } else {
            chatTo.setUserId(-1L);
            chatTo.setNickname(getString(R.string.kk_send_to_all));
        }
        initChatPanel();
    }

    private void initChatPanel() {
        bottomBarPanel = new ChatPanel(this);
    }

    // The fan count updates the top bar only after onMessageBoard has set roomHolder. State 1 with
    // a user also adds a yellow follow line to the chat.
    @Override
    public void onUserEnter(int fansCount, RoomMember user, int state) {
        if (roomHolder != null) {
            roomHolder.setFansCount(fansCount);
            roomTopBar.setStreamInfo(roomHolder, false);
        }
        if (user != null && state == 1) {
            showSystemChat(user, getString(R.string.kk_attention_host),
                    getResources().getColor(R.color.kk_vert_full_msg_color_yellow), user.getLevel());
        }
    }

    // Gets the views and controllers the rest of the class uses. The gift player is keyed by
    // toString(), the same key onDestroy releases. With loginRequested false (the default when
    // created), and widthSetting 720, the player is 480 wide and 480*410/320 = 615 tall; the login
    // branch gives 720 by 922.
    private void initRoomViews() {
        videoChatLayout = (RoomVideoChatLayout) findViewById(R.id.surfaceview_layout);
        videoChatLayout.setRoomId(roomId);
        videoChatLayout.setOnLiveStartListner(new VideoChatCallback(this));
        if (loginRequested) {
            giftPlayerHolder = GiftPlayerManager.getInstance().getMeshowGiftPlayerWithType(toString(), rootLayout,
                    PathConstants.widthSetting, PathConstants.widthSetting * 410 / 320, PluginUtil.dpToPx(this, 0.0F));
        } else {
            giftPlayerHolder = GiftPlayerManager.getInstance().getMeshowGiftPlayerWithType(toString(), rootLayout,
                    PathConstants.widthSetting * 2 / 3, PathConstants.widthSetting * 2 / 3 * 410 / 320,
                    PluginUtil.dpToPx(this, 0.0F));
        }
        userInText = (TextView) findViewById(R.id.user_in);
        userInText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        userInText.setMovementMethod(LinkMovementMethod.getInstance());
        chatContents = findViewById(R.id.chat_contents);
        loadingBar = (ProgressBar) findViewById(R.id.room_loading);
        loadingBar.setVisibility(View.GONE);
        startLiveAnimView = (ImageView) findViewById(R.id.start_live_anim_view);
        // A 1000 ms linear spin around the centre, repeating without end until hideLoading cancels
        // it.
        loadingAnim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnim.setDuration(1000);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnim.setInterpolator(lin);
        loadingAnim.setRepeatCount(-1);
        waveInfoView = (RoomWaveInfoView) findViewById(R.id.wave_info_layout);
        waveController = new RedPacketController(this, waveInfoView);
        activityImage = (ImageView) findViewById(R.id.img_involved_activity);
        activityController = new BannerController(waveController);
        startLiveAnim = AnimationUtils.loadAnimation(this, R.anim.kk_plugin_start_live_anim);
        startLiveAnim.setAnimationListener(new HideAnimationListener(this));
        popupManager = new PopupManager(findViewById(R.id.room_root));
        fullRoomPanel = new GamePopup(findViewById(R.id.room_root));
        secondLayout = (RelativeLayout) findViewById(R.id.second_layout);
        roomTopBar = new RoomTopBarController(findViewById(R.id.room_root), roomId);
        roomTopBar.setTopBarListener(new ChatRoomCallback(this));
        roomTopBar.sendArgMessage(AccountManager.getInstance().getFansCount());
        // The top bar is filled from the local account first. onMessageBoard replaces this with the
        // server profile.
        UserProfile userProfile = new UserProfile();
        userProfile.setUserId(AccountManager.getInstance().getUserId());
        userProfile.setNickname(AccountManager.getInstance().getNickname());
        userProfile.setAvatarUrl(UserSettings.getInstance().getAvatarUrl());
        userProfile.userLevel = AccountManager.getInstance().getUserLevel();
        userProfile.setVipLevel(AccountManager.getInstance().getVipLevel());
        roomTopBar.setStreamInfo(userProfile, true);
        chatContentLayout = (RelativeLayout) findViewById(R.id.chat_content_layout);
        touchAreaLayout = (RelativeLayout) findViewById(R.id.touch_area_layout);
        roomTietuLayout = (RoomTietuLayout) findViewById(R.id.room_tietu_layout);
        chatToolLayout = (RelativeLayout) findViewById(R.id.room_chat_tool_ly);
        secondLayout.bringToFront();
        roomTopBar.bringTopBarToFront();
        chatBarController = new ChatInputPanel(this, secondLayout);
        chatBarController.setAnchorId(roomId);
        chatBarView = chatBarController.getChatBarView();
        chatBarLayout = findViewById(R.id.chat_bar_layout);
        chatEditLayout = findViewById(R.id.chat_edit_layout);
        settingPanel = new SettingPopup(this);
        sharePanel = new BeautyPopup(this);
        chatPanel = new TietuPopup(this, this);
        chatPanel.setItems(tietuItems);
        findViewById(R.id.heart_flow_layout).setVisibility(View.VISIBLE);
        heartFlowController = new HeartFlowController((HeartFlowLayout) findViewById(R.id.heart_flow_layout));
        bannerContainer = (ViewGroup) findViewById(R.id.chat_2bar);
        comboLayout = (ComboLayoutV36) findViewById(R.id.kk_game_combo);
        // The top margin fix is posted 500 ms later, after the views above exist.
        handler.postDelayed(new AdjustTopMarginTask(this), 500L);
        barrageView = (BarrageView) findViewById(R.id.barrage_view);
        posterView = (RoomPosterView) findViewById(R.id.room_poster_layout);
        posterView.setRoomPosterClickListener(new PosterCallback(this));
    }

    // With 500 passed in, closeWithDelay sends the exit message after 500 + 500 = 1000 ms, while
    // the spinner shows.
    public void close(View view) {
        closeWithDelay(500L);
    }

    private void closeWithDelay(long delay) {
        Handler exitHandler = new ExitHandler(this, getMainLooper());
        showLoading(false);
        exitHandler.sendEmptyMessageDelayed(0, 500L + delay);
    }

    private void onMediaReady() {
    }

    // Pending what=256 messages and open panels are cleared before leaving. The login activity is
    // loaded by class name; if the class cannot be found, the method returns and loginRequested
    // stays false.
    private void goToLogin() {
        if (handler != null) {
            handler.removeMessages(256);
        }
        if (popupManager != null) {
            popupManager.dismiss();
        }
        if (fullRoomPanel != null) {
            fullRoomPanel.dismiss();
        }
        Intent relogin;
        try {
            relogin = new Intent(this, Class.forName("com.galmeto.meshow.account.UserLogin"));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        relogin.putExtra("backClass", "studio.chatroom");
        relogin.putExtra("roomId", roomId);
        startActivity(relogin);
        loginRequested = true;
    }

    // Back first closes the open edit bar, then an open emoji panel. While pushing, the first
    // press only records the time; a press less than 2000 ms later opens the end-live dialog. For
    // example, presses at 0 and 1500 ms open it, but presses at 0 and 2500 ms only record again.
    // Otherwise normal back runs.
    @Override
    public void onBackPressed() {
        if (!isChatBarShown()) {
            if (chatEditLayout.isShown()) {
                hideChatInput();
            } else if (chatBarController != null && chatBarController.hideEmoPanelIfShown()) {
                hideChatInput();
            } else if (videoChatLayout != null && videoChatLayout.isPushing()) {
                long now = System.currentTimeMillis();
                if (now - lastBackTime >= 2000L) {
                    lastBackTime = now;
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = PluginUtil.showDialog(this, "",
                            getResources().getString(R.string.kk_plugin_end_live_tip),
                            getResources().getString(R.string.kk_live_end), new ClearSessionClickListener(this),
                            getResources().getString(R.string.kk_cancel), null, false);
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    // Only RESULT_OK closes both popup hosts and forwards the result to the poster view, which
    // started the requests it may be waiting for.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils2.verbose(TAG, "onActivityResult>> requestCode=" + requestCode + " resultCode=" + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            if (popupManager != null && popupManager.isShowing()) {
                popupManager.dismiss();
            }
            if (fullRoomPanel != null && fullRoomPanel.isShowing()) {
                fullRoomPanel.dismiss();
            }
            if (posterView != null) {
                posterView.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 显示评论框
     */
    final void showChatBar() {
        LogUtils2.verbose(TAG, "showChatBar");
        if (!chatBarBusy && chatBarView != null && chatBarView.getVisibility() != View.VISIBLE) {
            chatBarBusy = true;
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.kk_plugin_room_chat_bar_up_in);
            anim.setAnimationListener(new ChatBarUpAnimationListener(this));
            chatBarView.startAnimation(anim);
        }
        if (handler != null) {
            handler.removeMessages(50);
        }
    }

    /**
     * 隐藏评论框
     */
    final void hideChatBar() {
        LogUtils2.verbose(TAG, "hideChatBar");
        if (!chatBarBusy && chatBarView != null && chatBarView.isShown() && loadingAnim != null
                && !loadingBar.isShown()) {
            chatBarBusy = true;
            chatBarController.hideKeyboard();
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.kk_plugin_room_chat_bar_down_out);
            anim.setAnimationListener(new ChatBarDownAnimationListener(this));
            chatBarView.startAnimation(anim);
        }
        if (handler != null) {
            handler.removeMessages(51);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtils2.error(TAG, ">>>>>>>>>onLowMemory<<<<<<<<<<<<");
    }

    // The registrations and the running room fetch are stopped first, so no new callbacks reach
    // the activity as it is torn down. After super, the receiver is unregistered and every handler
    // callback and message is dropped. The gift player is released under the same toString() key
    // used when it was created.
    @Override
    protected void onDestroy() {
        LogUtils2.error(TAG, ">>>>>>>>>onDestroy<<<<<<<<<<");
        MessageCenter.getInstance().removeListener(tokenKey);
        CallbackRegistry.getInstance().unregister(bindKey);
        RoomFetchThread.stopCurrent();
        tokenKey = null;
        PathConstants.lastSyncTime = 0L;
        if (notifyManager != null) {
            notifyManager.stop();
            notifyManager.release();
        }
        livingTipShown = false;
        if (giftHistoryPanel != null) {
            giftHistoryPanel.release();
            giftHistoryPanel = null;
        }
        if (recentGifts != null) {
            recentGifts = null;
        }
        if (tietuItems != null) {
            tietuItems.clear();
            tietuItems = null;
        }
        if (sendDialog != null) {
            sendDialog.dismiss();
        }
        if (roomTopBar != null) {
            roomTopBar.release();
        }
        if (posterView != null) {
            posterView.unregisterListener();
        }
        if (socketManager != null) {
            socketManager.close();
        }
        socketManager = null;
        if (handler != null) {
            handler.removeMessages(0);
        }
        if (chatBarController != null) {
            chatBarController.release();
        }
        if (videoChatLayout != null) {
            videoChatLayout.onRefresh();
        }
        if (roomHolder != null) {
            roomHolder.reset();
        }
        roomHolder = null;
        if (popupManager != null && popupManager.isShowing()) {
            popupManager.dismiss();
        }
        if (fullRoomPanel != null && fullRoomPanel.isShowing()) {
            fullRoomPanel.dismiss();
        }
        if (imPanel != null) {
            imPanel.onDestroy();
        }
        msgCache.flush();
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (heartFlowController != null) {
            heartFlowController.reset();
        }
        heartFlowController = null;
        if (comboLayout != null) {
            comboLayout.clearGifts();
        }
        if (barrageView != null) {
            barrageView.release();
        }
        activityController.hideBanner();
        waveController.cancelTask();
        // 释放礼物播放器
        GiftPlayerManager.getInstance().releasePlayer(toString());
        GiftPlayerManager.getInstance().destroy();
    }

    // Returns 0 for a message to everyone, 1 for a normal message to one user, and 2 for a barrage
    // message to one user. A barrage to everyone also gives 0.
    int getChatTargetType() {
        int type = 0;
        if (chatBarController.isDanmaChecked()) {
            LogUtils2.info(TAG, "mCurChatTo.getId()=" + chatTo.getUserId());
            if (chatTo.getUserId() != -1L) {
                type = 2;
            }
        } else if (chatTo.getUserId() != -1L) {
            type = 1;
        }
        return type;
    }

    @Override
    public void onUserUpdate(RoomMember roomMember) {
        // Passes the member to the main thread as handler message 1024.
        Message msg = handler.obtainMessage(1024, roomMember);
        handler.sendMessage(msg);
    }

    @Override
    public void onMsgCode(int code) {
        if (heartFlowController != null) {
            heartFlowController.start(code);
        }
    }

    // A null member does nothing. Otherwise the send-heart line is added in white at the given
    // level and a heart with a random colour is started.
    @Override
    public void onUserLeave(RoomMember roomMember, int level) {
        if (roomMember != null) {
            showSystemChat(roomMember, getString(R.string.kk_bang_half_screen_send_heart),
                    getResources().getColor(R.color.kk_text_white), level);
            if (heartFlowController != null) {
                heartFlowController.postStart(heartFlowController.randomColor());
            }
        }
    }

    public boolean isChatBarShown() {
        return false;
    }

    /**
     * 获取评论对象
     */
    public RoomMember getChatTo() {
        return chatTo;
    }

    // Acts only while the edit layout is visible. It reverses showKeyboardBar: keyboard and panels
    // close, the chat bar returns, the second layout fills its parent again, and chatContents
    // loses its ABOVE anchor (rule 0 removes it). The top info and combo view then come back.
    public void hideChatInput() {
        if (chatEditLayout.isShown()) {
            PluginUtil.hideKeyboard(this, chatBarController.getChatEdit());
            chatEditLayout.setVisibility(View.GONE);
            chatBarController.hideEmoPanelIfShown();
            chatBarController.hideQuickChatPanel();
            chatBarLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.topMargin = 0;
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            secondLayout.setLayoutParams(params);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chatContents.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ABOVE, 0);
            chatContents.setLayoutParams(layoutParams);
            chatContents.requestLayout();
            LogUtils2.info("", "1111 +reset p " + (chatEditLayout.getVisibility() == View.VISIBLE));
            isSending = false;
            roomTopBar.bringTopBarToFront();
            showTopInfo();
            comboLayout.setVisibility(View.VISIBLE);
            comboLayout.setShowView(true);
        }
    }

    public boolean isChatEditShown() {
        return chatEditLayout != null && chatEditLayout.isShown();
    }

    /**
     * 弹出评论框并且显示键盘
     */
    final void showKeyboardBar() {
        isSending = true;
        RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        newParams.bottomMargin = bottomMargin;
        newParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        secondLayout.setLayoutParams(newParams);
        secondLayout.setVisibility(View.VISIBLE);
        roomTopBar.bringTopBarToFront();
        secondLayout.bringToFront();
        secondLayout.invalidate();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chatContents.getLayoutParams();
        params.addRule(RelativeLayout.ABOVE, chatEditLayout.getId());
        chatContents.setLayoutParams(params);
        chatContents.requestLayout();
        chatBarController.getChatEdit().requestFocus();
        LogUtils2.info("", "1111 show keyboard");
        chatEditLayout.setVisibility(View.VISIBLE);
        touchAreaLayout.setVisibility(View.VISIBLE);
        chatEditLayout.bringToFront();
        chatBarController.resetEmotionIcon();
        chatBarLayout.setVisibility(View.GONE);
        hideTopInfo();
        comboLayout.setVisibility(View.INVISIBLE);
        comboLayout.setShowView(false);
    }

    // Slides the top info up by its measured height over 500 ms; titleVisible stops a second
    // slide.
    protected void hideTopInfo() {
        if (titleVisible) {
            ObjectAnimator outAnim = ObjectAnimator.ofFloat(topInfoLayout, "translationY", 0.0F,
                    -topInfoLayout.getMeasuredHeight());
            outAnim.setDuration(500);
            outAnim.start();
            titleVisible = false;
        }
    }

    protected void showTopInfo() {
        if (!titleVisible) {
            ObjectAnimator outAnim = ObjectAnimator.ofFloat(topInfoLayout, "translationY",
                    -topInfoLayout.getMeasuredHeight(), 0.0F);
            outAnim.setDuration(500);
            outAnim.start();
            titleVisible = true;
        }
    }

    // Works only after onMessageBoard has set roomHolder and canTrigger allows a click. It opens
    // the input addressed to everyone.
    public void onSendMsgClick(View view) {
        if (PluginUtil.canTrigger() && roomHolder != null) {
            setChatTarget(null);
        }
    }

    // A profile sets a "to <nickname> say" hint, with wording that depends on whether the
    // environment is 1, and makes that user the target. null targets everyone, with the barrage
    // hint or the normal hint. In full screen with bottomMargin 0, a ScreenHeightTask is posted
    // 500 ms later. Full screen with a known margin uses the inline bar; any other case shows the
    // popup keyboard window.
    private void setChatTarget(UserProfile profile) {
        EditText chat = chatBarController.getChatEdit();
        if (profile != null) {
            if (AppSettings.environment != 1) {
                chat.setHint(getResources().getString(R.string.kk_bang_to) + " " + profile.getNickname()
                        + " " + getResources().getString(R.string.kk_say));
            } else {
                chat.setHint(getResources().getString(R.string.kk_to) + " " + profile.getNickname()
                        + " " + getResources().getString(R.string.kk_say));
            }
            chatTo.setUserId(profile.getUserId());
            chatTo.setNickname(profile.getNickname());
        } else {
            if (chatBarController.isDanmaChecked()) {
                chat.setHint(getResources().getString(R.string.kk_vert_full_danma_hint));
            } else {
                chat.setHint(getResources().getString(R.string.kk_room_send_txt_limit));
            }
            chatTo.setUserId(-1L);
            chatTo.setNickname(getString(R.string.kk_send_to_all));
        }
        canShowKeyboard = isFullScreen() && bottomMargin == 0;
        if (canShowKeyboard) {
            handler.postDelayed(new ScreenHeightTask(this), 500L);
        }
        canShowKeyboard = false;
        if (sendDialog == null) {
            sendDialog = new KeyboardPopupWindow(this);
            sendDialog.getKeyboardLayout().setListener(new KeyboardVisibilityListener(this));
        }
        if (isFullScreen() && bottomMargin > 0) {
            showKeyboardBar();
            PluginUtil.scheduleInputHide(this, 150);
        } else {
            PluginUtil.scheduleInputHide(this, 150);
            sendDialog.show(rootLayout);
        }
    }

    public void chatWith(UserProfile profile) {
        if (profile != null) {
            setChatTarget(profile);
        }
    }

    public void onStartLive(View view) {
    }

    // Hides the poster and shows the chat tools. Landscape streams switch orientation and queue
    // what=824 after 3000 ms; portrait streams queue it after 500 ms.
    final void startStream() {
        com.e.a.f.a(this, "startstream_start");
        posterView.setVisibility(View.GONE);
        chatToolLayout.setVisibility(View.VISIBLE);
        roomTopBar.relayoutMemberList();
        if (AccountManager.getInstance().isLandscape()) {
            setLandscape(AccountManager.getInstance().isLandscape());
            handler.sendEmptyMessageDelayed(824, 3000L);
        } else {
            handler.sendEmptyMessageDelayed(824, 500L);
        }
    }

    // Shows the start notice in red, queues what=69, stops the spinner, shows the stickers and
    // sends the selected sticker state to the room.
    final void onLiveStarted() {
        showSystemToast(getString(R.string.kk_live_start_tip), Integer.valueOf(Color.parseColor("#ff3a3a")));
        handler.sendEmptyMessage(69);
        hideLoading(false);
        delayInit(0, false);
        roomTietuLayout.setTietuList(tietuItems, true);
        sendChatRoomState();
    }

    /**
     * 发送头饰时的状态给服务器
     */
    private void sendChatRoomState() {
        int tietuId = GamePreferences.getInstance().getSelectTietuId();
        ArrayList<ItemInfo> selects = new ArrayList<ItemInfo>();
        if (tietuItems != null) {
            ItemInfo info = null;
            for (int i = 0; i < tietuItems.size(); i++) {
                if (tietuId == tietuItems.get(i).id) {
                    info = tietuItems.get(i);
                    break;
                }
            }
            if (info != null) {
                selects.add(info);
            }
        }
        String message = MessageBuilder.buildPicturesMsg(selects);
        if (socketManager != null) {
            socketManager.sendMessage(message);
        }
    }

    // Any open dialog is replaced by the end-live confirmation, whose end button uses
    // ClearSessionClickListener.
    public void onRoomExitBtnClick(View view) {
        com.e.a.f.a(this, "stream_endstream");
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = PluginUtil.showDialog(this, "",
                getResources().getString(R.string.kk_plugin_end_live_tip),
                getResources().getString(R.string.kk_live_end), new ClearSessionClickListener(this),
                getResources().getString(R.string.kk_cancel), null, false);
    }

    public void onRoomShareClick(View view) {
        com.e.a.f.a(this, "steam_share");
        SharePopup sharePanel = new SharePopup(this, roomHolder, 4, true,
                AccountManager.getInstance().isLandscape());
        sharePanel.setCancelListener(new ShareListener(this));
        popupManager.setContent(sharePanel);
        popupManager.showAt(Gravity.BOTTOM);
    }

    /**
     * 显示红包界面
     */
    public void onRedPkgClick(View view) {
        if (AppSettings.environment == 10) {
            com.e.a.f.a(this, "stream_hongbao");
            if (fullRoomPanel.isShowing()) {
                fullRoomPanel.dismiss();
            }
            RedPacketDialog redPacketDialog = new RedPacketDialog(this, getRoomId(), new HongbaoSendListener(this));
            redPacketDialog.show();
        } else {
            showRedPackagePanel();
        }
    }

    /**
     * 红包界面
     */
    public void showRedPackagePanel() {
        if (!isFinishing() && popupManager != null
                && (!popupManager.isShowing() || !(popupManager.getContent() instanceof RedPacketPopup))) {
            redPacketPanel = new RedPacketPopup(this, getRoomId(), 10, popupManager);
            popupManager.setContent(redPacketPanel);
            popupManager.setOnDismissListener(new ChatRoomDismissListener4(this));
            popupManager.showAt(Gravity.CENTER);
        }
    }

    // Checks run in order: guests go to login, stealth users get a hint, then the cost is checked.
    // Cost is money plus isOpen only when isSelect is set. For example, 100 + 20 = 120 exceeds a
    // balance of 110, so the low-balance dialog shows, while 100 alone goes through. The request
    // is sent only for a room id above 0.
    void sendRedPacket(RedPacketConfig redPacketConfig, int money, long isOpen, boolean isSelect) {
        if (UserSettings.getInstance().isGuest()) {
            CommonUtils.gotoLogin(this);
        } else if (UserSettings.getInstance().isStealth()) {
            CommonUtils.showOkDialogRes(getParent(), com.tencent.tmgp.meshow.R.string.kk_redpacket_send_stealth_hint);
        } else if (money + (isSelect ? isOpen : 0L) > UserSettings.getInstance().getMoney()) {
            showNotEnoughMoney();
        } else if (getRoomId() > 0L) {
            /* 发红包 */
            int haskmstemp = isSelect ? 1 : 0;
            TaskManager.getInstance().submit(
                    new RedPacketErrorRequest(this, this, getRoomId(), 10, money, 0, 0L, haskmstemp,
                            new AccountIdCallback(this), redPacketConfig));
        }
    }

    /**
     * 余额不足提醒
     */
    public void showNotEnoughMoney() {
        CustomDialog.AlertDialogBuilder alertDialogBuilder = new CustomDialog.AlertDialogBuilder(this);
        alertDialogBuilder.setTitle(ResourceUtils.getDialogTitle())
                .setMessage(getResources().getString(R.string.kk_not_enough_money))
                .setPositiveButton(R.string.kk_give_money, new PaymentMethodClickListener(this))
                .setNegativeButton(R.string.kk_cancel, null);
        alertDialogBuilder.setCancelable(Boolean.valueOf(false));
        alertDialogBuilder.setOnCancelListener(new DialogCancelListener(this));
        CustomDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * 接收红包
     */
    @Override
    public void onProfileUpdate(AwardInfo info) {
        if (info != null && (AppSettings.environment != 10 || info.senderId == 10010898)) {
            showSystemChat(new RoomMember(info.userId, info.nickname, info.roomAdmin),
                    getResources().getString(R.string.kk_bang_user_send_red_package_chat_room),
                    getResources().getColor(R.color.kk_vert_full_msg_color_yellow), info.level);
            Message msg = handler.obtainMessage(1025);
            msg.obj = info;
            handler.sendMessage(msg);
        }
    }

    public void onRoomSettingClick(View view) {
        com.e.a.f.a(this, "stream_setting");
        if (roomId == AccountManager.getInstance().getUserId()) {
            showSettingPanel();
        }
    }

    // Skipped if the popup already shows the settings panel. Each show attaches new beautify and
    // sticker click listeners and a dismiss listener.
    public void showSettingPanel() {
        if (!isFinishing() && popupManager != null
                && (!popupManager.isShowing() || !(popupManager.getContent() instanceof SettingPopup))) {
            popupManager.setContent(settingPanel);
            settingPanel.setCallback(popupManager);
            settingPanel.setOnBeautifyClick(new RefreshClickListener(this));
            settingPanel.setOnTietuClick(new ClosePanelClickListener(this));
            popupManager.setOnDismissListener(new PanelRestoreDismissListener(this));
            if (AccountManager.getInstance().isLandscape()) {
                popupManager.show();
            } else {
                popupManager.show();
            }
        }
    }

    // Shows the BeautyPopup held in sharePanel at the bottom, after closing whatever the popup
    // held.
    final void showGiftPanel() {
        if (isFinishing() || popupManager == null) {
            return;
        }
        if (popupManager.isShowing()) {
            popupManager.dismiss();
        }
        popupManager.setContent(sharePanel);
        popupManager.showAt(Gravity.BOTTOM);
        popupManager.show();
    }

    // Hides the second layout and the chat list before showing the sticker panel, so the sticker
    // choices are not covered.
    final void showChatPanel() {
        if (isFinishing() || popupManager == null) {
            return;
        }
        if (popupManager.isShowing()) {
            popupManager.dismiss();
        }
        if (secondLayout != null) {
            secondLayout.setVisibility(View.GONE);
        }
        if (chatContentLayout != null) {
            chatContentLayout.setVisibility(View.GONE);
        }
        popupManager.setContent(chatPanel);
        popupManager.setOnDismissListener(new PopupDismissNoop(this));
        popupManager.showAt(Gravity.BOTTOM);
        popupManager.show();
    }

    /**
     * 打开用户名片
     */
    public void showUserCard(long userId) {
        CommonUtils.openNameCard(this, userId, false, true);
    }

    // 成员资料框关闭后不再持有它
    final void onMemberDialogClosed() {
        dialog = null;
    }

    final void setEmoView(RoomEmoView view) {
        emoView = view;
    }

    public View getTouchView() {
        return touchAreaLayout;
    }

    // 相机预览是否就绪、推流是否在进行，由直播模式告知
    public void setPreviewReady(boolean ready) {
        previewReady = ready;
    }

    public void setLiveState(boolean live) {
        liveRunning = live;
    }

    final void showWeiboCancelToast() {
        PluginUtil.showShortToast(this, com.tencent.tmgp.meshow.R.string.kk_room_share_cancel);
    }

    public SettingPopup getSettingPanel() {
        return settingPanel;
    }

    public BeautyPopup getSharePanel() {
        return sharePanel;
    }

    public SocketManager getSocketManager() {
        return socketManager;
    }

    // A successful connection resets the reconnect count and ends the reconnecting state.
    @Override
    public void onAlertUpdate() {
        LogUtils2.info(TAG, ">>onConnected");
        reconnectCount = 0;
        isSocketReconnecting = false;
    }

    // Turns a socket error code into a handler message and sends nothing while finishing or while
    // errorDialog shows. Most codes map to what=5 or what=7 with a string in arg1. Codes 1 and 201
    // also set arg2 to 1, and the room-not-found codes carry the reason as obj. For example,
    // 20020104 gives what=5, kk_room_not_exists, obj 20020104. Unknown codes give what=7 with
    // kk_room_not_connected.
    @Override
    public void onCountUpdate(int reason, int functionId) {
        LogUtils2.error(TAG, "918918 onError->" + reason + ",functionId=" + functionId);
        if (!isFinishing() && (errorDialog == null || !errorDialog.isShowing())) {
            Message message;
            switch (reason) {
                case 1:
                    message = handler.obtainMessage(5);
                    message.arg1 = R.string.kk_init_failed;
                    message.arg2 = 1;
                    break;
                case 2:
                    message = handler.obtainMessage(5);
                    message.arg1 = R.string.kk_room_not_exists;
                    message.obj = reason;
                    break;
                case 101:
                    message = handler.obtainMessage(5);
                    message.arg1 = R.string.kk_room_not_connected;
                    message.obj = reason;
                    break;
                case 201:
                    message = handler.obtainMessage(5);
                    message.arg1 = R.string.kk_connect_close;
                    message.arg2 = 1;
                    break;
                case 20020101:
                    message = handler.obtainMessage(7);
                    message.arg1 = R.string.kk_not_enter_room_yet;
                    break;
                case 20020102:
                    message = handler.obtainMessage(7);
                    message.arg1 = R.string.kk_not_login_room_yet;
                    break;
                case 20020103:
                    message = handler.obtainMessage(5);
                    message.arg1 = R.string.kk_room_login_failed;
                    break;
                case 20020104:
                    message = handler.obtainMessage(5);
                    message.arg1 = R.string.kk_room_not_exists;
                    message.obj = reason;
                    break;
                case 20020105:
                    message = handler.obtainMessage(7);
                    message.arg1 = R.string.kk_already_login;
                    break;
                case 20020106:
                    message = handler.obtainMessage(5);
                    message.arg1 = R.string.kk_plugin_error_http_invalid_token;
                    break;
                case 20020107:
                    message = handler.obtainMessage(2);
                    break;
                case 20020109:
                case 20020110:
                    message = handler.obtainMessage(7);
                    message.arg1 = R.string.kk_send_txt_failed;
                    break;
                case 20020111:
                    message = handler.obtainMessage(128);
                    break;
                case 20020114:
                    message = handler.obtainMessage(7);
                    message.arg1 = R.string.kk_friend_logout_already;
                    break;
                case 20020115:
                    message = handler.obtainMessage(7);
                    message.arg1 = R.string.kk_gift_not_exists;
                    break;
                case 20020118:
                    message = handler.obtainMessage(7);
                    message.arg1 = R.string.kk_send_from_to_same;
                    break;
                case 20020130:
                    message = handler.obtainMessage(5);
                    message.arg1 = R.string.kk_room_enter_forbidden;
                    break;
                case 20020131:
                    message = handler.obtainMessage(5);
                    message.arg1 = R.string.kk_logined_else;
                    break;
                case 20020133:
                    message = handler.obtainMessage(5);
                    message.arg1 = R.string.kk_room_mem_full;
                    break;
                default:
                    message = handler.obtainMessage(7);
                    message.arg1 = R.string.kk_room_not_connected;
                    break;
            }
            LogUtils2.verbose(TAG, "reason = " + reason + "  isActivityPaused = " + activityPaused);
            handler.sendMessage(message);
        }
    }

    // A timeout only records error code 100 and the timeout text; nothing is posted. Because
    // errorCode is then non-zero, a later onStreamChanged no longer stores its reason. Other
    // exceptions go to the handler as what=5 with the exception as obj.
    @Override
    public void onError(Exception e) {
        LogUtils2.error(TAG, "918918==>onError:" + e.getMessage());
        if (e instanceof SocketTimeoutException) {
            errorCode = 100;
            errorMessage = getString(R.string.kk_plugin_error_timeout);
        } else if (handler != null) {
            Message message = handler.obtainMessage(5);
            message.obj = e;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onQuit() {
        handler.sendEmptyMessage(2050);
    }

    @Override
    public void onBalanceUpdate(UserProfile user, long money) {
        LogUtils2.verbose(TAG, "==>onLoginRoom");
        onAmount(money);
    }

    // Dropped while paused. If the sender is the current user, what=54 is queued. Every chat type
    // is then shown through showChatMessage with sender, optional target and text.
    @Override
    public void onGiftList(UserInfoMessage msg) {
        if (!activityPaused) {
            LogUtils2.verbose(TAG, "==>onSendTxt");
            LogUtils2.verbose(TAG, "send msg success");
            LogUtils2.info(TAG, "getChatType=" + msg.getChatType());
            LogUtils2.info(TAG, "getContentType=" + msg.getContentType());
            LogUtils2.info(TAG, "getSendTxt=" + msg.getSendTxt());
            LogUtils2.info(TAG, "getSendFrom=" + msg.getSendFrom());
            LogUtils2.info(TAG, "getSendTo=" + msg.getSendTo());
            RoomMember sendFrom = msg.getSendFrom();
            if (sendFrom != null && sendFrom.getUserId() == AccountManager.getInstance().getUserId()) {
                handler.sendEmptyMessage(54);
            }
            RoomMember sender = msg.getSendFrom();
            RoomMember sendTo = null;
            if (msg.getSendTo() != null) {
                sendTo = msg.getSendTo();
            }
            String text = msg.getSendTxt();
            switch (msg.getChatType()) {
                case 0:
                case 1:
                    showChatMessage(sender, sendTo, (CharSequence) text);
                    break;
                case 2:
                    showChatMessage(sender, sendTo, (CharSequence) text);
                    break;
                default:
                    showChatMessage(sender, sendTo, (CharSequence) text);
                    break;
            }
        }
    }

    // The message must be a NoticeMessage; it is cast without a check. The line is built as " say"
    // plus the content and added in white for a member made from the notice's id and nickname.
    @Override
    public void onRoomGift(MessageTagParser message) {
        if (!activityPaused) {
            NoticeMessage notice = (NoticeMessage) message;
            String content = notice.getContent();
            String nickname = notice.getNickname();
            long userId = notice.getUserId();
            RoomMember member = new RoomMember(userId, nickname);
            String text = " " + getString(R.string.kk_say) + content;
            chatListAdapter.addUserNotice(text, getResources().getColor(R.color.kk_text_white), 0, member);
        }
    }

    // Dropped while paused, and one fixed gift id is dropped unless the account is cloud. For this
    // room, a false canShowGiftEffect returns before the chat line and the record. Send type 1
    // plays the full-screen effect with value count*unit; for example, 5 gifts of value 20 give
    // 100. Other types use the combo view outside full screen. Gifts for any room still get a chat
    // line and a history record.
    @Override
    public void onGiftReceived(GiftMessage gift) {
        if (!activityPaused) {
            LogUtils2.verbose(TAG, "==>onSendGift");
            if (gift.getGiftId() != 40000404 || AccountManager.getInstance().isCloud()) {
                RoomMember sender = gift.getSender();
                RoomMember target = gift.getReceiver();
                int count = gift.getCount();
                if (getRoomId() == gift.getRoomId()) {
                    if (!PluginUtil.canShowGiftEffect()) {
                        return;
                    }
                    LogUtils2.verbose(TAG, "gift count = " + gift.getCount());
                    if (gift.getSendType() == 1) {
                        String text = sender.getNickname() + " " + getString(R.string.kk_gift_play_send)
                                + gift.getGiftName();
                        String playText = sender.getUserId() == UserSettings.getInstance().getUserId()
                                ? text + getString(R.string.more_room_anim_gift) : text;
                        giftPlayerHolder.playGift(1, count, count * gift.getUnitValue(), gift.getResourceUrl(),
                                playText, gift.getSender().getPortraitUrl(), 0);
                    } else if (!isFullScreen()) {
                        comboLayout.showGift(sender.getNickname(), sender.getPortraitUrl(), sender.getUserId(), gift.getGiftId(),
                                gift.getGiftName(), GiftManager.getInstance().getGiftIconUrl(gift.getGiftId()),
                                gift.getGiftUnit(), count);
                    }
                    if (gift.hasAnimation() && videoChatLayout != null && animationManager != null) {
                        AnimationData data = animationManager.findAnimationById(gift.getGiftId());
                        if (data != null) {
                            videoChatLayout.applyChartlet(data);
                        }
                    }
                }
                chatListAdapter.addOperateMessage(count + gift.getGiftUnit() + gift.getGiftName(),
                        getResources().getColor(R.color.kk_vert_full_msg_color_send_gift), sender.getLevel(),
                        target, sender, getString(R.string.kk_gift_play_send));
                recordGift(gift);
            }
        }
    }

    // When the total changes, both counts update and a single what=8 is queued; hasMessages stops
    // duplicates. The guest count updates even without a change, and the rank page always
    // refreshes.
    @Override
    public void onGameStart(MemberListParser parser) {
        int total = parser.getUserCount();
        int guests = parser.getGuestCount();
        LogUtils2.verbose(TAG, "[userLogTAG] onGetRoomMember " + guests + "/" + total + "   " + roomGuestCount + "/"
                + roomMemberCount);
        if (total != roomMemberCount) {
            roomMemberCount = total;
            roomGuestCount = guests;
            if (!handler.hasMessages(8)) {
                Message message = handler.obtainMessage(8);
                handler.sendMessage(message);
            }
        }
        roomGuestCount = guests;
        if (roomTopBar != null) {
            roomTopBar.updateRankPage(parser);
        }
    }

    // Each replaceAll treats the first string as a regular expression, so special characters in
    // those strings change what matches.
    @Override
    public void onText(String msg) {
        showSystemMessage(msg.replaceAll(getString(R.string.kk_bang_room_sysmsg_content_rep_1),
                getString(R.string.kk_bang_room_sysmsg_content_rep_for))
                .replaceAll(getString(R.string.kk_bang_room_sysmsg_content_rep_2),
                        getString(R.string.kk_bang_room_sysmsg_content_rep_for))
                .replaceAll(getString(R.string.kk_bang_room_sysmsg_content_rep_3),
                        getString(R.string.kk_bang_room_sysmsg_content_rep_for)),
                getResources().getColor(R.color.kk_vert_full_msg_color_yellow));
    }

    // The line shows the operator and the user in red. If the affected user id equals roomId, a
    // kick success toast is posted.
    @Override
    public void onUserKick(RoomMember operator, RoomMember user, String reason) {
        new StringBuilder();
        chatListAdapter.addOperateMessage(getString(R.string.kk_kicked_out_one_hour),
                getResources().getColor(R.color.kk_vert_full_msg_color_red), operator.getLevel(), operator, user,
                getString(R.string.kk_by));
        if (user.getUserId() == roomId) {
            handler.post(new KickOutSuccessToast(this));
        }
    }

    @Override
    public void onUserMute(RoomMember operator, RoomMember user, String reason, int interval) {
        new StringBuilder();
        chatListAdapter.addOperateMessage(getString(R.string.kk_plugin_room_mem_list_no_speak),
                getResources().getColor(R.color.kk_vert_full_msg_color_red), operator.getLevel(), operator, user,
                getString(R.string.kk_by));
        if (user.getUserId() == roomId) {
            handler.post(new ShutUpSuccessToast(this));
        }
    }

    // Shows who was made admin and posts a success toast when an id and nickname arrive. The
    // member list flag turns on for ids above 0, and the manager list is reloaded either way.
    @Override
    public void onUserLevelChanged(long userId, String nickname, int level, int type) {
        if (userId > 0L && nickname != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(" ").append(getString(R.string.kk_by)).append(" ")
                    .append(getString(R.string.kk_room_owner_nickname)).append(" ")
                    .append(getString(R.string.kk_more_set_as_admin));
            showSystemChat(new RoomMember(userId, nickname), builder.toString(),
                    getResources().getColor(R.color.kk_vert_full_msg_color_yellow), level);
            if (handler != null) {
                handler.post(new SetAdminSuccessToast(this));
            }
        }
        if (roomTopBar != null && userId > 0L) {
            roomTopBar.updateMemberState(userId, true);
        }
        HttpManager.getInstance().getRoomManagers(UserSettings.getInstance().getUserId());
    }

    // The cancel-admin counterpart of onUserLevelChanged: same checks, with the flag set to false.
    @Override
    public void onLevel(long userId, String nickname, int level, int type) {
        if (userId > 0L && nickname != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(" ").append(getString(R.string.kk_by)).append(" ")
                    .append(getString(R.string.kk_room_owner_nickname)).append(" ")
                    .append(getString(R.string.kk_cancel_admin_tip));
            showSystemChat(new RoomMember(userId, nickname), builder.toString(),
                    getResources().getColor(R.color.kk_vert_full_msg_color_yellow), level);
            if (handler != null) {
                handler.post(new CancelAdminSuccessToast(this));
            }
        }
        if (roomTopBar != null && userId > 0L) {
            roomTopBar.updateMemberState(userId, false);
        }
        HttpManager.getInstance().getRoomManagers(UserSettings.getInstance().getUserId());
    }

    // Updates the counts and top bar, then builds an entry line for other users who pass the news
    // and rich-level checks. "[level] " is 8 characters; its badge covers 0 to 7. An admin adds
    // "admin" at 8 to 13, so the clickable name starts at 13, or at 8 otherwise. For example,
    // "Ann" for a non-admin spans 8 to 11. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. Users under level
    // 10 without role 101 get the text line; others go to the entry banner.
    @Override
    public void onUserRole(RoomMember user, boolean isNew, int level, int total, int guests) {
        LogUtils2.verbose(TAG, "[userLogTAG] onUserIn:" + user.getUserId() + " " + guests + "/" + total + "   "
                + roomGuestCount + "/" + roomMemberCount);
        roomMemberCount = total;
        roomGuestCount = guests;
        if (roomTopBar != null) {
            roomTopBar.sendArgMessage(total);
            roomTopBar.updateMemberAt(user, level);
        }
        if (roomId != user.getUserId() && AccountManager.getInstance().getNews() == 0
                && user.getRichLevel() >= AccountManager.getInstance().getMinEnterLevel()
                && user.getUserId() != AccountManager.getInstance().getUserId()) {
            String nickname = user.getNickname();
            if (nickname != null) {
                String text = nickname + " " + getString(R.string.kk_come_in);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("[level] ");
                builder.setSpan(new CenteredImageSpan(this, RoomDialogUtil.createLevelBadge(this, user.getLevel())),
                        0, 7, 33);
                int start;
                if (user.adminFlag == 1) {
                    builder.append("admin");
                    Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.bang_room_admin_msg_icon))
                            .getBitmap();
                    builder.setSpan(new CenteredImageSpan(this, bitmap), 8, 13, 33);
                    start = 13;
                } else {
                    start = 8;
                }
                ClickableNameSpan nameSpan = new UserNameSpan(this, user);
                nameSpan.setColor(getResources().getColor(R.color.kk_vert_full_msg_color_nickname_other));
                builder.append(text);
                builder.setSpan(nameSpan, start, nickname.length() + start, 33);
                if (user.getLevel() < 10 && user.getRoleId() != 101) {
                    handler.post(new SetChatTextRunnable(this, builder));
                } else {
                    userInView.addShow(user, getResources().getString(R.string.kk_room_normal_user_in));
                }
            }
        }
    }

    // Posts the text and colour to the main thread, where SetTextAndVisibleRunnable applies them.
    private void showSystemToast(String message, Integer color) {
        handler.post(new SetTextAndVisibleRunnable(this, color, message));
    }

    // Exit counterpart of onUserRole: counts are taken as given and the member is updated in the
    // top bar.
    @Override
    public void onUserCount(RoomMember user, int total, int guests) {
        LogUtils2.verbose(TAG, "[userLogTAG] onUserOut:" + user.getUserId() + " " + guests + "/" + total + "   "
                + roomGuestCount + "/" + roomMemberCount);
        roomMemberCount = total;
        roomGuestCount = guests;
        if (roomTopBar != null) {
            roomTopBar.sendArgMessage(total);
            roomTopBar.updateMember(user);
        }
    }

    // A what=8 is queued, only if none is pending, when the total differs, and the top bar count
    // is refreshed. Both counts are stored afterwards, so the comparison uses the old total.
    @Override
    public void onPairCount(int total, int guests) {
        LogUtils2.verbose(TAG, "[userLogTAG] onGuestIn:" + guests + "/" + total + "   " + roomGuestCount + "/"
                + roomMemberCount);
        if (roomMemberCount != total) {
            if (!handler.hasMessages(8)) {
                Message message = handler.obtainMessage(8);
                handler.sendMessage(message);
            }
            if (roomTopBar != null) {
                roomTopBar.sendArgMessage(total);
            }
        }
        roomMemberCount = total;
        roomGuestCount = guests;
    }

    // Same rule as onPairCount: a changed total queues one what=8 and refreshes the bar before the
    // new counts are stored.
    @Override
    public void onOnlineCount(int total, int guests) {
        LogUtils2.verbose(TAG, "[userLogTAG] onGuestOut:" + guests + "/" + total + "   " + roomGuestCount + "/"
                + roomMemberCount);
        if (roomMemberCount != total) {
            if (!handler.hasMessages(8)) {
                Message message = handler.obtainMessage(8);
                handler.sendMessage(message);
            }
            if (roomTopBar != null) {
                roomTopBar.sendArgMessage(total);
            }
        }
        roomMemberCount = total;
        roomGuestCount = guests;
    }

    // The fan list is stored on AccountManager as well as shown, so other screens can read the
    // same ranking.
    @Override
    public void onGameUpdate(FansRankParser parser) {
        LogUtils2.verbose(TAG, ">>onGetRankData===parser.getRankList().size=" + parser.getFans().size());
        AccountManager.getInstance().setRankList(parser.getFans());
        if (roomTopBar != null) {
            roomTopBar.updateRankList(parser);
        }
    }

    @Override
    public void onPair(String notice, String url) {
        LogUtils2.verbose(TAG, "onRoomNotice:" + notice + "   ->" + url);
    }

    @Override
    public void onSongList(SongListInfo info) {
    }

    @Override
    public void onLong(long id) {
    }

    @Override
    public void onLogTick() {
    }

    // A non-empty LParam other than "0" means the time change worked. Otherwise a non-empty theme
    // in data is stored on the room holder and account, and a non-null HParam sends a
    // platform-only message over the socket.
    private void onChannelResult(AppMessage msg) {
        if (!TextUtils.isEmpty(msg.getStringLParam()) && !msg.getStringLParam().equals("0")) {
            PluginUtil.showShortToast(this, R.string.kk_channel_time_success);
        } else {
            if (msg.getData() != null) {
                String theme = (String) msg.getData();
                if (!TextUtils.isEmpty(theme)) {
                    if (roomHolder != null) {
                        roomHolder.setTheme(theme);
                    }
                    AccountManager.getInstance().setTheme(theme);
                    PluginUtil.showShortToast(this, R.string.kk_channel_theme_success);
                }
            }
            if (msg.getStringHParam() != null && socketManager != null) {
                String message = MessageBuilder.buildPlatformOnlyMsg();
                socketManager.sendMessage(message);
            }
        }
    }

    // Handles the room address fetched by connectSocket. The result applies only when its room id
    // matches. A valid permit creates the SocketManager once, wires it into the top bar and video
    // layout, and connects to the ws URL. An invalid permit shows the error dialog and resets
    // socketState to -1. A failed fetch posts the not-connected runnable.
    private void onRoomSocketResult(AppMessage msg) {
        int rc = msg.getResultCode();
        if (rc == 0) {
            RoomSocketParser parser = (RoomSocketParser) msg.getData();
            int parserRoomId = parser.roomId;
            int code = parser.permit;
            if (parserRoomId == roomId) {
                if (RoomErrorHelper.isCodeValid(code)) {
                    String url = parser.ws;
                    LogUtils2.verbose(TAG, "get room socket success:" + parserRoomId + "socket=" + url);
                    if (socketManager == null) {
                        socketManager = new SocketManager(this, roomId);
                        socketManager.setListener(this);
                        roomTopBar.setMessageSink(socketManager);
                        videoChatLayout.setRoomId(roomId);
                        videoChatLayout.setSocketManager(socketManager);
                    }
                    socketManager.connect(url);
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = RoomErrorHelper.showErrorDialog(this, code, roomId);
                    if (socketState >= 0) {
                        socketState = -1;
                    }
                }
            }
        } else {
            LogUtils2.verbose(TAG, "get room socket failed: getRc = " + rc);
            handler.post(new ShowNotConnectedRunnable(this));
        }
    }

    // A successful login reloads roomId from the account, since the user may have changed, and
    // passes it to the video layout.
    private void onHttpLogin(AppMessage msg) {
        if (msg.getResultCode() == 0) {
            PluginUtil.showShortToast(this, R.string.kk_room_http_login_success);
            hideLoading(false);
            roomId = AccountManager.getInstance().getUserId();
            videoChatLayout.setRoomId(roomId);
        }
    }

    private void onFollowResult(AppMessage msg) {
        int rc = msg.getResultCode();
        if (rc != 0) {
            PluginUtil.showShortToast(this, getString(PluginErrorMapper.getErrorStringRes(rc)));
        } else {
            LogUtils2.info(TAG, "follow success");
            PluginUtil.showShortToast(this, getString(R.string.kk_follow_success));
        }
    }

    private void onCancelFollowResult(AppMessage msg) {
        int rc = msg.getResultCode();
        if (rc == 0) {
            PluginUtil.showShortToast(this, R.string.kk_cancel_attention);
        } else {
            PluginUtil.showShortToast(this, getString(PluginErrorMapper.getErrorStringRes(rc)));
        }
    }

    // Stores the new poster. Only the first poster event, whether set or cleared, triggers
    // updateMedia for a media id that already arrived, with recording chosen by the record setting
    // and needResume. Later media ids are then handled in onMediaIdResult, because firstMediaLoad
    // is false.
    private void onPosterResult(AppMessage msg) {
        String poster = msg.getStringHParam();
        if (roomHolder != null) {
            roomHolder.setPoster(poster);
        }
        if (AccountManager.getInstance().isRecordEnabled() && needResume) {
            if (firstMediaLoad) {
                if (!TextUtils.isEmpty(mediaId)) {
                    onMediaReady();
                    updateMedia(true);
                }
                firstMediaLoad = false;
            }
        } else if (firstMediaLoad) {
            if (!TextUtils.isEmpty(mediaId)) {
                updateMedia(false);
            }
            firstMediaLoad = false;
        }
    }

    // Falls back to the account poster URL when it is not the default; otherwise clears it. The
    // firstMediaLoad step matches onPosterResult.
    private void onPosterCleared() {
        if (roomHolder != null) {
            if (!AccountManager.getInstance().isDefaultPoster() && AccountManager.getInstance().getPosterUrl() != null) {
                roomHolder.setPoster(AccountManager.getInstance().getPosterUrl());
            } else {
                roomHolder.setPoster(null);
            }
        }
        if (AccountManager.getInstance().isRecordEnabled() && needResume) {
            if (firstMediaLoad) {
                if (!TextUtils.isEmpty(mediaId)) {
                    onMediaReady();
                    updateMedia(true);
                }
                firstMediaLoad = false;
            }
        } else if (firstMediaLoad) {
            if (!TextUtils.isEmpty(mediaId)) {
                updateMedia(false);
            }
            firstMediaLoad = false;
        }
    }

    // A non-empty id is kept and announced as a record message. If a poster event has already
    // cleared firstMediaLoad, updateMedia runs here. An empty or null id clears mediaId.
    private void onMediaIdResult(AppMessage msg) {
        if (msg.getResultCode() == 0) {
            currentMediaId = msg.getStringHParam();
            if (currentMediaId != null && !currentMediaId.isEmpty()) {
                mediaId = currentMediaId;
                String message = MessageBuilder.buildRecordMsg(currentMediaId);
                socketManager.sendMessage(message);
                LogUtils2.debug(TAG, "============2244  mMediaId = " + mediaId);
                if (AccountManager.getInstance().isRecordEnabled() && needResume) {
                    if (!firstMediaLoad) {
                        onMediaReady();
                        updateMedia(true);
                    }
                } else if (!firstMediaLoad) {
                    updateMedia(false);
                }
            } else {
                mediaId = null;
            }
        }
    }

    // The list update is posted only while the admin panel exists, so a result that arrives before
    // the panel opens is dropped.
    private void onAdminListResult(AppMessage msg) {
        if (msg.getResultCode() == 0) {
            RoomManagerListParser parser = (RoomManagerListParser) msg.getData();
            if (parser != null) {
                ArrayList<RoomMember> list = parser.getRooms();
                if (rankPanel != null && list != null && handler != null) {
                    handler.post(new UpdateListRunnable(this, list));
                }
            }
        }
    }

    // An expired token (code 30001005) overrides the type: the token is cleared and the relogin
    // dialog appears. Otherwise the message type chooses the handler. Push URL results (60001004)
    // either restart a failed push when needRepush is set or start the first push; a null URL or a
    // failed result posts what=5. The 2684354xx types only show debug lines when
    // AppSettings.isTest is set.
    @Override
    public void onMsg(AppMessage msg) {
        if (!isFinishing()) {
            int rc = msg.getResultCode();
            if (rc == 30001005) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                AccountManager.getInstance().setToken(null);
                dialog = RoomDialogUtil.showReloginDialog(this, null,
                        getString(R.string.kk_plugin_error_http_invalid_token), true);
            } else {
                switch (msg.getMessageType()) {
                    case 123:
                        onRoomSocketResult(msg);
                        break;
                    case 2000:
                        if (videoChatLayout.isPushing()) {
                            videoChatLayout.onVisibilityChanged(isFinishing());
                        }
                        break;
                    case 2023:
                        finish();
                        break;
                    case 2043: {
                        String path = msg.getStringHParam();
                        if (roomHolder != null) {
                            roomHolder.setPortraitPath(path);
                        }
                        break;
                    }
                    case 2044:
                        onPosterResult(msg);
                        break;
                    case 2045:
                        onPosterCleared();
                        break;
                    case 5001:
                        updateRoomKey(msg.getStringHParam());
                        break;
                    case 5003:
                        onRoomStateResult(msg);
                        break;
                    case 10082:
                        if (rc == 0) {
                            PluginUtil.showShortToast(this,
                                    getString(R.string.kk_room_share_weibo) + getString(R.string.kk_room_share_success));
                            break;
                        }
                        PluginUtil.showShortToast(this,
                                getString(R.string.kk_room_share_weibo) + getString(R.string.kk_room_share_failed));
                        break;
                    case 9999001:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        setFullScreen(false);
                        break;
                    case 9999002:
                        // Room id 50000 stays portrait and not full screen; every other room turns
                        // landscape and full screen.
                        setRequestedOrientation(roomId == 50000L ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        setFullScreen(roomId != 50000L);
                        break;
                    case 9999003:
                        onLiveStarted();
                        break;
                    case 10001013:
                        onHttpLogin(msg);
                        break;
                    case 10001052:
                    case 10001053:
                        onMediaIdResult(msg);
                        break;
                    case 10003001:
                        onFollowResult(msg);
                        break;
                    case 10003002:
                        onCancelFollowResult(msg);
                        break;
                    case 10003011:
                        onAdminListResult(msg);
                        break;
                    case 10005030:
                        if (rc == 0 && msg.getIntParam() > 0) {
                            LogUtils2.verbose(TAG, "[godeye] ChatRomm onMsg setNeedSetPassWord true");
                            if (AccountManager.getInstance().getAccountType() > 0
                                    && !AccountManager.getInstance().hasPassword()
                                    || AccountManager.getInstance().isLoginRequired()) {
                                AccountManager.getInstance().setNeedSetPassword(true);
                            }
                        }
                        break;
                    case 10005055:
                        if (rc != 0) {
                            PluginUtil.showShortToast(this, PluginErrorMapper.getErrorStringRes(rc));
                        }
                        break;
                    case 20000008:
                        if (rc == 0) {
                            PluginUtil.showShortToast(this, R.string.kk_report_str);
                        }
                        break;
                    case 30040001:
                        onChannelResult(msg);
                        break;
                    case 60001004: {
                        if (rc == 0) {
                            String pushUrl = msg.getStringHParam();
                            int width = msg.getIntParam();
                            Integer quality = (Integer) msg.getData();
                            AccountManager.getInstance().setPushQuality(quality.intValue());
                            if (pushUrl != null) {
                                if (needRepush) {
                                    showSystemMessage(pushUrl, width, quality.intValue());
                                    needRepush = false;
                                    break;
                                }
                                if (videoChatLayout != null) {
                                    videoChatLayout.startPushWithUrl(pushUrl, width, quality.intValue());
                                }
                                break;
                            }
                            Message message = handler.obtainMessage(5);
                            message.arg1 = R.string.kk_plugin_error_get_push_url_failed;
                            handler.sendMessage(message);
                            break;
                        }
                        String error = msg.getStringLParam();
                        if (error != null) {
                            Message message = handler.obtainMessage(5);
                            message.obj = error;
                            handler.sendMessage(message);
                        }
                        break;
                    }
                    case 268435456:
                        if (AppSettings.isTest) {
                            showSystemMessage("KKPUSH_MSG_CONNECT_SUCCESS",
                                    getResources().getColor(R.color.kk_room_chat_color_system_error));
                        }
                        break;
                    case 268435461:
                        if (AppSettings.isTest) {
                            showSystemMessage("KKPUSH_CONNECT_TIMEOUT",
                                    getResources().getColor(R.color.kk_room_chat_color_system_error));
                        }
                        break;
                    case 268435462:
                        if (AppSettings.isTest) {
                            showSystemMessage("KKPUSH_CONNECT_FAILED",
                                    getResources().getColor(R.color.kk_room_chat_color_system_error));
                        }
                        break;
                    case 268435463:
                        if (AppSettings.isTest) {
                            showSystemMessage("KKPUSH_MSG_PUSH_FAILED",
                                    getResources().getColor(R.color.kk_room_chat_color_system_error));
                        }
                        break;
                    case 268435464:
                        if (AppSettings.isTest) {
                            showSystemMessage("KKPUSH_MSG_NETWORK_BLOCK",
                                    getResources().getColor(R.color.kk_room_chat_color_system_error));
                        }
                        break;
                    case 268435466:
                        if (AppSettings.isTest) {
                            showSystemMessage("KKPUSH_MSG_TUNED_BITRATE",
                                    getResources().getColor(R.color.kk_room_chat_color_system_error));
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void updateMedia(boolean record) {
    }

    // The file name is the URL's hashCode, so the same URL always maps to the same file. A
    // negative hash adds a leading minus sign to the name.
    private void savePortrait() {
        if (roomHolder != null && roomHolder.getPortraitUrl() != null) {
            String path = PathConstants.PICTURE_DIR + roomHolder.getPortraitUrl().hashCode();
            roomHolder.setPortraitPath(path);
            CommonUtils.saveImage(roomHolder.getPortraitUrl(), path);
        }
    }

    // Any positive balance is stored, and what=2306 is always queued. Without an owner profile,
    // what=5 reports the failure. Otherwise the copy becomes roomHolder, the top bar updates, and
    // what=69 is queued when live. In the user's own room, a server theme fills an empty local
    // theme, or the local theme fills a missing server one. The gift list is then requested, plus
    // members 0 to 19 when live.
    @Override
    public void onMessageBoard(RoomOwnerParser parser, boolean isLive) {
        LogUtils2.info(TAG, "Setting.getInstance().getFollowsCount()==" + AccountManager.getInstance().getFollowsCount());
        LogUtils2.info(TAG, "Setting.getInstance().getUserId()=" + AccountManager.getInstance().getUserId());
        UserProfile roomOwner = parser.getRoomOwner();
        long money = roomOwner != null ? roomOwner.getMoney() : 0L;
        if (money > 0L) {
            onAmount(money);
        }
        handler.sendEmptyMessage(2306);
        if (roomOwner == null) {
            LogUtils2.error(TAG, "no any roomowner info");
            Message message = handler.obtainMessage(5);
            message.arg1 = R.string.kk_getting_room_info_failed;
            if (handler != null) {
                handler.sendMessage(message);
            }
        } else {
            roomHolder = roomOwner.copyProfile();
            LogUtils2.debug("TEST", "onRoomInfo -----> mRoomHolder.getFansCount() = " + roomHolder.getFansCount());
            if (roomTopBar != null) {
                if (isLive) {
                    handler.sendEmptyMessage(69);
                }
                roomTopBar.setStreamInfo(roomHolder, isLive);
            }
            savePortrait();
            if (roomHolder.getUserId() == AccountManager.getInstance().getUserId()) {
                if (roomHolder.getTheme() != null) {
                    if (TextUtils.isEmpty(AccountManager.getInstance().getTheme())) {
                        AccountManager.getInstance().setTheme(roomHolder.getTheme());
                    }
                } else {
                    roomHolder.setTheme(AccountManager.getInstance().getTheme());
                }
                AccountManager.getInstance().setNickname(roomHolder.getNickname());
            }
            lastChatTo.setUserId(roomHolder.getUserId());
            lastChatTo.setNickname(roomHolder.getNickname());
            String giftMessage = MessageBuilder.buildGiftListMsg(GiftManager.getInstance().getGiftVersion());
            socketManager.sendMessage(giftMessage);
            if (isLive) {
                String memberMessage = MessageBuilder.buildGiftRangeMsg(0, 19);
                if (socketManager != null) {
                    socketManager.sendMessage(memberMessage);
                }
            }
        }
    }

    @Override
    public void onGiftListLoaded(GiftListParser parser) {
    }

    // Negative amounts are ignored, so 0 is the smallest balance written.
    @Override
    public void onAmount(long money) {
        LogUtils2.error(TAG, "onMoneyUpdate --> " + money);
        if (money >= 0L) {
            AccountManager.getInstance().setMoney(money);
        }
    }

    // Negative amounts are ignored; others go to the main thread through MoneyUpdateRunnable.
    @Override
    public void onTotal(long money) {
        if (money >= 0L) {
            handler.post(new MoneyUpdateRunnable(this, money));
        }
    }

    // Reason 24 queues what=2051 and stops the socket; reason 2 does nothing. Any other reason
    // stops the socket, and the first such reason is kept with its message and a
    // ForceExitRunnable. While errorCode is non-zero, for example 100 after a timeout, later
    // reasons only stop the socket.
    @Override
    public void onStreamChanged(int reason, String title, String msg, String positiveStr, String positiveUrl,
            String cancelStr, String cancelUrl) {
        LogUtils2.verbose(TAG, "onForceExit " + reason);
        LogUtils2.info(TAG, "title " + title);
        LogUtils2.info(TAG, "msg " + msg);
        LogUtils2.info(TAG, "positiveStr " + positiveStr);
        LogUtils2.info(TAG, "positiveUrl " + positiveUrl);
        LogUtils2.info(TAG, "cancelStr " + cancelStr);
        LogUtils2.info(TAG, "cancelUrl " + cancelUrl);
        if (reason == 24) {
            handler.sendEmptyMessage(2051);
            if (socketManager != null) {
                socketManager.stop();
            }
        } else if (reason != 2) {
            if (socketManager != null) {
                socketManager.stop();
            }
            if (errorCode == 0) {
                errorMessage = msg;
                errorCode = reason;
                handler.post(new ForceExitRunnable(this));
            }
        }
    }

    // The dialog is kept in errorDialog. While it shows, onCountUpdate sends no further error
    // messages.
    final void showRestartDialog() {
        CustomDialog.AlertDialogBuilder alertDialogBuilder = new CustomDialog.AlertDialogBuilder(this);
        alertDialogBuilder.setMessage(R.string.kk_channel_restart_msg);
        alertDialogBuilder.setPositiveButton(R.string.kk_channel_refresh, new ClearRoomClickListener(this));
        alertDialogBuilder.setNegativeButton(R.string.kk_channel_exit, new BackPressClickListener(this));
        alertDialogBuilder.setCancelable(Boolean.valueOf(false));
        alertDialogBuilder.setCanceledOnTouchOutside(false);
        errorDialog = alertDialogBuilder.create();
        errorDialog.show();
    }

    @Override
    public void onIntNotice(int state) {
        ActionRunnable runnable = new ActionRunnable(this, state);
        handler.post(runnable);
    }

    @Override
    public void onAnnounce(String message) {
    }

    // The video layout handles the JSON first; type 10010210 also starts the live stream. Its
    // return value tells the caller whether the message was used.
    @Override
    public boolean onRawMessage(int type, JSONObject object) {
        boolean handled = videoChatLayout.handleJson(type, object);
        if (type == 10010210 && videoChatLayout != null) {
            videoChatLayout.startLive();
        }
        return handled;
    }

    @Override
    public void onReset() {
    }

    // The four strings travel to the main thread in a map under their parameter names, as handler
    // message 513.
    @Override
    public void onQuad(String title, String msg, String positiveStr, String positiveUrl) {
        HashMap<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("msg", msg);
        map.put("positiveStr", positiveStr);
        map.put("positiveUrl", positiveUrl);
        Message message = handler.obtainMessage(513);
        message.obj = map;
        handler.sendMessage(message);
    }

    @Override
    public void onCommand(String message) {
    }

    @Override
    public void onToast(String notice) {
        Message message = handler.obtainMessage(1073741827);
        message.obj = notice;
        handler.sendMessage(message);
    }

    @Override
    public void onToastMessage(String text) {
        Message message = handler.obtainMessage(7);
        message.obj = text;
        handler.sendMessage(message);
    }

    @Override
    public void onPmc(int mode) {
    }

    // Nicknames matching the current user are changed to "me" on the received member objects
    // themselves, before the text goes to the chat list.
    @Override
    public void onGiftUpdate(UserInfoMessage msg) {
        RoomMember sender = msg.getSendFrom();
        RoomMember sendTo = msg.getSendTo();
        long userId = AccountManager.getInstance().getUserId();
        if (sender != null && sender.getUserId() == userId) {
            sender.setNickname(getString(R.string.kk_me));
        }
        if (sendTo != null && sendTo.getUserId() == userId) {
            sendTo.setNickname(getString(R.string.kk_me));
        }
        showChatMessage(sender, sendTo, (CharSequence) msg.getSendTxt());
    }

    // Renames the current user to "me" the same way as onGiftUpdate, then shows the text as a red
    // system line.
    @Override
    public void onGiftBatch(UserInfoMessage msg) {
        RoomMember sender = msg.getSendFrom();
        RoomMember sendTo = msg.getSendTo();
        long userId = AccountManager.getInstance().getUserId();
        if (sender != null && sender.getUserId() == userId) {
            sender.setNickname(getString(R.string.kk_me));
        }
        if (sendTo != null && sendTo.getUserId() == userId) {
            sendTo.setNickname(getString(R.string.kk_me));
        }
        showSystemMessage(msg.getSendTxt(), getResources().getColor(R.color.kk_vert_full_msg_color_red));
    }

    @Override
    public void onPrivacy(boolean open) {
    }

    @Override
    public void onRedPacket(GiftTimer event) {
    }

    @Override
    public void onRoomInfo(int width, int height, int fps, int bitrate) {
    }

    @Override
    public void onBroadcast(String nickname, int giftId, long money, String giftName, int count) {
    }

    // true hides both the chat tools and the entry text; false shows only the chat tools again.
    public void setUserInVisible(boolean visible) {
        if (visible) {
            chatToolLayout.setVisibility(View.GONE);
            userInText.setVisibility(View.GONE);
        } else {
            chatToolLayout.setVisibility(View.VISIBLE);
        }
    }

    public RoomTopBarController getRoomHolderPanel() {
        return roomTopBar;
    }

    // Shows the spinner once, then checks the token without showing it a second time.
    public void dismissPanels() {
        showLoading(false);
        checkTokenState(false);
    }

    /**
     * 横屏竖屏处理
     * @param landscape 是否横屏
     */
    public void setLandscape(boolean landscape) {
        AccountManager.getInstance().setLandscape(landscape);
        if (AccountManager.getInstance().isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setFullScreen(true);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setFullScreen(false);
        }
    }

    // Pauses the stream, opens the live-finish screen in the user's own room, and finishes after
    // 500 ms through FinishRoomRunnable.
    public void endLive() {
        if (videoChatLayout != null) {
            videoChatLayout.pauseLive();
        }
        if (roomId == AccountManager.getInstance().getUserId()) {
            openLiveFinish();
        }
        handler.postDelayed(new FinishRoomRunnable(this), 500L);
    }

    private void openLiveFinish() {
        Intent liveFinishIntent = new Intent(this, LiveFinishActivity.class);
        startActivity(liveFinishIntent);
    }

    public boolean isFullScreen() {
        return isPortraitFull;
    }

    // Entering full screen resets bottomMargin to 0, so setChatTarget posts its screen-height task
    // again. Every registered listener gets onShow for full screen and onHide otherwise.
    public void setFullScreen(boolean full) {
        isPortraitFull = full;
        if (roomTopBar != null) {
            roomTopBar.setExpanded(full);
        }
        if (bottomBarPanel != null) {
            bottomBarPanel.updateHeight(full);
        }
        if (full) {
            bottomMargin = 0;
        }
        if (modeListeners != null) {
            for (FullScreenListener listener : modeListeners) {
                if (full) {
                    listener.onShow();
                    continue;
                }
                listener.onHide();
            }
        }
    }

    public void onMsgViewOnOff(View view) {
    }

    public void onExitCleanMode(View view) {
    }

    // Does nothing when the gift history already shows. Otherwise it requests page 1, reuses one
    // panel, and shows it at the bottom right in landscape or in the default spot in portrait. The
    // current recent-gift list is handed over, and the chat bar is hidden.
    public void onGiftListClick(View view) {
        com.e.a.f.a(this, "stream_gifthistory");
        if (popupManager == null || !popupManager.isShowing() || !(popupManager.getContent() instanceof GiftPopup)) {
            socketManager.sendMessage(MessageBuilder.buildPageMsg(1));
            if (giftHistoryPanel == null) {
                giftHistoryPanel = new GiftPopup(this);
            }
            giftHistoryPanel.setCallback(popupManager);
            popupManager.setContent(giftHistoryPanel);
            popupManager.setOnDismissListener(new PopupDismissListener(this));
            if (AccountManager.getInstance().isLandscape()) {
                popupManager.showAt(Gravity.BOTTOM | Gravity.RIGHT);
            } else {
                popupManager.show();
            }
            giftHistoryPanel.setGifts(recentGifts);
            chatBarLayout.setVisibility(View.INVISIBLE);
        }
    }

    // A gift merges with an entry that has the same sender, receiver and gift id and was recorded
    // less than 3000 ms earlier. The old entry is removed and its count added. For example, 5 then
    // 3 of one gift 2 s apart become one entry of 8. The result goes first; adding one can exceed
    // 30 by one, so one oldest entry is dropped.
    private void recordGift(GiftMessage gift) {
        if (gift != null) {
            ChannelInfo current = buildGiftRecord(gift);
            int N = recentGifts.size();
            for (int i = 0; i < N; i++) {
                ChannelInfo recent = recentGifts.get(i);
                if (recent.startTime == current.startTime && recent.endTime == current.endTime
                        && recent.duration == current.duration && Math.abs(recent.createTime - current.createTime) < 3000L) {
                    // 删除重复的，重新累加
                    recentGifts.remove(recent);
                    current.type += recent.type;
                    break;
                }
            }
            recentGifts.add(0, current);
            if (recentGifts.size() > 30) {
                recentGifts.remove(recentGifts.size() - 1);
            }
        }
    }

    // Stores the gift in ChannelInfo fields: sender name and id in name and startTime, receiver in
    // url and endTime, gift id in duration, name and unit in coverUrl and description, count in
    // type, unit value in updateTime and the local time in createTime.
    private ChannelInfo buildGiftRecord(GiftMessage gift) {
        if (gift == null) {
            return null;
        } else {
            ChannelInfo info = new ChannelInfo();
            info.name = gift.getSender().getNickname();
            info.startTime = gift.getSender().getUserId();
            info.url = gift.getReceiver().getNickname();
            info.endTime = gift.getReceiver().getUserId();
            info.duration = gift.getGiftId();
            info.coverUrl = gift.getGiftName();
            info.description = gift.getGiftUnit();
            info.type = gift.getCount();
            info.updateTime = gift.getUnitValue();
            info.createTime = System.currentTimeMillis();
            return info;
        }
    }

    // The list is created on first use. Adding the same listener twice calls it twice.
    public void addFullScreenListener(FullScreenListener listener) {
        if (modeListeners == null) {
            modeListeners = new ArrayList<FullScreenListener>();
        }
        modeListeners.add(listener);
    }

    // Creates the shared RoomNode only once per onCreate, since onCreate clears it. The new key is
    // stored, lastRequestId is reset to 0, and the token check with a connection follows.
    public void updateRoomKey(String roomKey) {
        if (PathConstants.accountInfo == null) {
            PathConstants.accountInfo = new RoomNode();
            PathConstants.accountInfo.roomId = roomId;
        }
        PathConstants.accountInfo.roomKey = roomKey;
        lastRequestId = 0L;
        checkPushState();
    }

    public long getRoomId() {
        return roomId;
    }

    // Queues what=54 only when the result code matches lastRequestId, which is 0 after
    // updateRoomKey.
    private void onRoomStateResult(AppMessage msg) {
        if (msg.getResultCode() == lastRequestId) {
            handler.sendEmptyMessage(54);
        }
    }

    @Override
    public void onRecord(String message) {
    }

    // The front camera has no flash, so the light button is turned off and shows its disabled
    // image.
    @Override
    public void onFrontCamera() {
        if (settingPanel != null) {
            settingPanel.getLightButton().setState(false);
            settingPanel.getLightButton().setDisableResource(R.drawable.kk_plugin_room_light_disabled);
        }
    }

    // The back camera turns the light button on and the flip button off.
    @Override
    public void onBackCamera() {
        if (settingPanel != null) {
            settingPanel.getLightButton().setState(true);
            settingPanel.getFlipButton().setState(false);
        }
    }

    @Override
    public void onPoster(PosterParser parser) {
    }

    @Override
    public void onUploadSpeed(long value) {
        if (roomTopBar != null) {
            roomTopBar.setInfoSpeed(value);
        }
    }

    // With repush and a connected, non-reconnecting socket, a new push URL is requested and
    // needRepush is set, so onMsg routes the reply through showSystemMessage. Without repush, the
    // same socket check posts the not-connected runnable. While reconnecting, only a log line is
    // written.
    public void onPushFailed(boolean repush) {
        LogUtils2.debug(TAG, "onPushFailed ----> needRepush = " + repush);
        if (repush) {
            if (!isSocketReconnecting && socketManager != null && socketManager.isConnected()) {
                LogUtils2.debug(TAG, "onPushFailed ----> getRepushUrl()");
                if (videoChatLayout != null) {
                    videoChatLayout.getPushUrl();
                }
                needRepush = true;
            } else {
                LogUtils2.debug(TAG, "onPushFailed ----> getRepushUrl() else");
            }
        } else if (!isSocketReconnecting && socketManager != null && socketManager.isConnected()) {
            LogUtils2.debug(TAG, "onPushFailed ----> show dialog()");
            handler.post(new ShowNotConnectedRunnable(this));
        } else {
            LogUtils2.debug(TAG, "onPushFailed ----> show dialog() else");
        }
    }

    // Starts the push only with a URL, a video layout, and no socket reconnection under way.
    public void showSystemMessage(String pushUrl, int width, int bitRate) {
        LogUtils2.debug(TAG, "onRegetPushUrl -----> pushUrl = " + pushUrl + " *** mIsSocketReconnecting = "
                + isSocketReconnecting);
        if (!isSocketReconnecting && pushUrl != null && videoChatLayout != null) {
            videoChatLayout.startPushWithUrl(pushUrl, width, bitRate);
        }
    }

    // A null sender or a missing adapter drops the message. Otherwise the adapter work is posted
    // to the main thread, since socket callbacks may come from other threads.
    private void showChatMessage(RoomMember sender, RoomMember receiver, CharSequence txt) {
        if (chatListAdapter != null && sender != null) {
            handler.post(new SendMessageRunnable(this, sender, receiver, txt));
        }
    }

    // Like showChatMessage, but a null message is dropped instead of a null member.
    private void showSystemChat(RoomMember roomMember, String message, int color, int level) {
        if (chatListAdapter != null && message != null) {
            handler.post(new SendChatRunnable(this, message, color, level, roomMember));
        }
    }

    void showSystemMessage(String message, int color) {
        if (chatListAdapter != null && message != null) {
            handler.post(new SendTextRunnable(this, message, color));
        }
    }

    // Clears through the handler so a clear queued after earlier posted messages runs after them.
    final void clearChatList() {
        if (chatListAdapter != null) {
            handler.post(new ClearListRunnable(this));
        }
    }

    @Override
    public void onUserJoin(RoomMember user) {
        if (user != null) {
            showSystemChat(user, getString(R.string.kk_share_room_info),
                    getResources().getColor(R.color.kk_vert_full_msg_color_yellow), user.getLevel());
        }
    }

    @Override
    public void checkLoginState() {
        goToLogin();
    }

    @Override
    public void onMarqueeStateChanged(boolean visible) {
        if (redPackageManager != null) {
            redPackageManager.setLogEnabled(visible);
        }
    }

    // Always true, so red packet logging is always enabled here.
    @Override
    public boolean isLogEnabled() {
        return true;
    }

    // Only a positive amount for the stored user is applied; info.amount becomes the saved money
    // value.
    @Override
    public void onRedPacketReceived(AwardInfo info) {
        if (info != null && info.amount > 0L && info.userId == GamePreferences.getInstance().getUserId()) {
            GamePreferences.getInstance().setMoney(info.amount);
        }
    }

    // Closes both popup hosts so the detail view opens alone, centred in full screen and at the
    // bottom otherwise.
    @Override
    public void onRedPacketDetail(AwardInfo info) {
        if (info != null) {
            if (popupManager.isShowing()) {
                popupManager.dismiss();
            }
            if (fullRoomPanel.isShowing()) {
                fullRoomPanel.dismiss();
            }
            BangRedPacketDetailPopup detailView = new BangRedPacketDetailPopup(this, info, fullRoomPanel);
            fullRoomPanel.setContent(detailView);
            fullRoomPanel.showAt(isFullScreen() ? Gravity.CENTER : Gravity.BOTTOM);
        }
    }

    @Override
    public void onOpenShop(int luckId) {
    }

    @Override
    public void onRedPacketFinished() {
    }

    // Restores the fields saveState wrote. Token and user id go to both AccountManager and
    // UserSettings so either store gives the same identity. Nothing happens on a first start with
    // a null bundle.
    private void initRoomIdFromAccount(Bundle savedInstanceState) {
        LogUtils2.error(TAG, "restoreDataFromInsatance -----> savedInstanceState = " + savedInstanceState);
        if (savedInstanceState != null) {
            AccountManager.getInstance().setToken(savedInstanceState.getString("kkplugin_token"));
            UserSettings.getInstance().setToken(savedInstanceState.getString("kkplugin_token"));
            AccountManager.getInstance().setUserId(savedInstanceState.getLong("kkplugin_userId"));
            UserSettings.getInstance().setUserId(savedInstanceState.getLong("kkplugin_userId"));
            AccountManager.getInstance().setUserLevel(savedInstanceState.getInt("kkplugin_user_level"));
            AccountManager.getInstance().setNews(savedInstanceState.getInt("kkplugin_news"));
            AccountManager.getInstance().setCloud(savedInstanceState.getBoolean("kkplugin_cloud"));
            AccountManager.getInstance().setLandscape(savedInstanceState.getBoolean("kkplugin_stream_type"));
            AccountManager.getInstance().setAppId(savedInstanceState.getInt("kkplugin_appId"));
            AccountManager.getInstance().setFrom(savedInstanceState.getInt("kkplugin_from"));
            AccountManager.getInstance().setFansCount(savedInstanceState.getInt("kkplugin_fans_count"));
            AccountManager.getInstance().setAvatarUri(savedInstanceState.getString("kkplugin_avatar_uri"));
            AccountManager.getInstance().setNickname(savedInstanceState.getString("kkplugin_nickname"));
        }
    }

    // Writes the keys that initRoomIdFromAccount reads; both must keep the same names and types.
    private void saveState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedInstanceState.putString("kkplugin_token", AccountManager.getInstance().getToken());
            savedInstanceState.putLong("kkplugin_userId", AccountManager.getInstance().getUserId());
            savedInstanceState.putInt("kkplugin_user_level", AccountManager.getInstance().getUserLevel());
            savedInstanceState.putInt("kkplugin_news", AccountManager.getInstance().getNews());
            savedInstanceState.putBoolean("kkplugin_cloud", AccountManager.getInstance().isCloud());
            savedInstanceState.putBoolean("kkplugin_stream_type", AccountManager.getInstance().isLandscape());
            savedInstanceState.putInt("kkplugin_appId", AccountManager.getInstance().getAppId());
            savedInstanceState.putInt("kkplugin_from", AccountManager.getInstance().getFrom());
            savedInstanceState.putInt("kkplugin_fans_count", AccountManager.getInstance().getFansCount());
            savedInstanceState.putString("kkplugin_avatar_uri", AccountManager.getInstance().getAvatarUri());
            savedInstanceState.putString("kkplugin_nickname", AccountManager.getInstance().getNickname());
        }
    }

    private void initTietuItems() {
        tietuItems = TietuItems.getTietuItems();
    }

    @Override
    public void onGameEnd(RedPacketParser parser) {
        handler.post(new SetRoomInfoRunnable(this, parser));
    }

    // Clears the input on the UI thread when the barrage came from the current or bound user. A
    // null message returns after that check. limit must not be null, since it is unboxed. The
    // message is marked and queued on the barrage view.
    @Override
    public void onGameResult(ChatMsgParser parser, Boolean limit) {
        DanamInfo danma = parser.getMessage();
        if (chatBarController != null && danma != null
                && (danma.getUserId() == UserSettings.getInstance().getUserId()
                        || danma.getUserId() == UserSettings.getInstance().getBindUserId())) {
            runOnUiThread(new ClearInputRunnable(this));
        }
        if (danma == null) {
            return;
        }
        danma.setFlagged(limit.booleanValue());
        LogUtils2.info(TAG, "get Danma =" + danma.getContent());
        barrageView.enqueue(danma);
    }

    public BarrageView getBarrageView() {
        return barrageView;
    }

    // setFullScreen calls onShow on each registered listener when entering full screen and onHide
    // when leaving it.
    public interface FullScreenListener {
        void onShow();

        void onHide();
    }
}
