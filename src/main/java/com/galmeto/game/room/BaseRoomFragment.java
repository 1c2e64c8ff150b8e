/*
 * Base for the room screens. onCreate inflates the subclass layout and builds the popup,
 * watermark, loading overlay and horn marquee, and onCreateView hands back that ready-made root.
 * Later room, socket, stream and app-wide events arrive as callbacks; most are empty hooks for
 * subclasses, and the ones with behaviour either update the overlay directly or turn the event
 * into a Message sent to handler. Forced-exit details are only stored by onForceExit, onKickOut or
 * a socket timeout, and are shown only when onError later receives code 201. roomId and loggedIn
 * are snapshots that handleRoomIntent compares with current values to decide whether the room must
 * be set up again.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.game.GamePreferences;
import com.galmeto.game.room.bang.vert.HornMarquee;
import com.galmeto.game.room.infocard.GamePopup;
import com.galmeto.game.room.parser2.ChatMsgParser;
import com.galmeto.game.room.parser2.FansRankParser;
import com.galmeto.game.room.parser2.HistoryMsgParser;
import com.galmeto.game.room.parser2.MemberListParser;
import com.galmeto.game.room.parser2.RedPacketParser;
import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.RoomTypes;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.ServerUrl;
import com.galmeto.kkcommon.socket.MessageListener2;
import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;
import com.galmeto.kkcommon.socket.message.parser.ChatParser;
import com.galmeto.kkcommon.socket.message.parser.GiftParser;
import com.galmeto.kkcommon.socket.message.parser.MarqueeParser;
import com.galmeto.kkcommon.socket.message.parser.RankParser;
import com.galmeto.kkcommon.socket.message.parser.UserListParser;
import com.galmeto.kkcommon.socket.message.parser.WelcomeParser;
import com.galmeto.kkcommon.socket.message.parser.ChatMessage;
import com.galmeto.kkcommon.socket.message.parser.ExtraMessage;
import com.galmeto.kkcommon.socket.message.parser.MicMessage;
import com.galmeto.kkcommon.socket.message.parser.GiftMessage;
import com.galmeto.kkcommon.socket.message.parser.GiftWinMessage;
import com.galmeto.kkcommon.socket.message.parser.NoticeListMessage;
import com.galmeto.kkcommon.socket.message.parser.RoomMessage;
import com.galmeto.kkcommon.socket.message.parser.RoomStateMessage;
import com.galmeto.kkcommon.socket.message.parser.SystemMessage;
import com.galmeto.kkcommon.socket.message.parser.TietuListMessage;
import com.galmeto.kkcommon.socket.message.parser.UserActionMessage;
import com.galmeto.kkcommon.socket.message.parser.UserInfoMessage;
import com.galmeto.kkcommon.socket.message.parser.WinPrizeMessage;
import com.galmeto.kkcommon.popup.BindPhoneView;
import com.galmeto.kkcommon.popup.LoginView;
import com.galmeto.kkcommon.popup.PopFactory;
import com.galmeto.kkcommon.room.RoomFragment;
import com.galmeto.kkcommon.room.flyway.MarqueeItem;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.redpackage.RedPacketDetailsActivity;
import com.galmeto.kkcommon.room.redpackage.RedPacketManager;
import com.galmeto.kkcommon.shop.Car;
import com.galmeto.kkcommon.struct.AwardInfo;
import com.galmeto.kkcommon.struct.MarqueeMessage;
import com.galmeto.kkcommon.struct.RoomDetail;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.SimpleRecord;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.kkcommon.widget.WatermarkView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Receives swipe gestures, MessageCenter app-wide messages and red packet manager callbacks.
 * Concrete rooms must supply the layout through getLayoutId and serve the queued Messages through
 * handleMessage.
 */
public abstract class BaseRoomFragment extends RoomFragment
        implements SwipeGestureListener.SwipeListener, MessageCenter.MessageListener2, RedPacketManager.Callback {

    /**
     * Set true by onConnected and false again by error code 201 or by any exception passed to
     * onErrorException.
     */
    protected boolean connected;
    /**
     * Mirrors onResume and onPause; in the shown code it is only written to the log.
     */
    protected boolean paused;
    /**
     * Room id the screen was last set up for. handleRoomIntent and onIntent compare it with
     * getRoomTime() to detect a room switch.
     */
    public long roomId;
    protected LoadingController overlayView;
    protected HornMarquee hornView;
    protected View errorView;
    /**
     * Starts as the inverse of the guest flag, but handleRoomIntent recomputes it from whether a
     * token is stored. A difference between this value and the token state counts as a login
     * change.
     */
    public boolean loggedIn = !GamePreferences.getInstance().isGuest();
    /**
     * The not-enough-money dialog; it is dismissed before a new one replaces it, so at most one
     * stays open.
     */
    public Dialog dialog;
    public RelativeLayout rootLayout;
    public RoomDetail roomInfo;
    public RoomMember currentUser = new RoomMember();
    /**
     * Gains the anchor as a member in onRoomInfoInited, but only when contains() finds no equal
     * RoomMember already present.
     */
    protected ArrayList<RoomMember> userList = new ArrayList<>();
    WatermarkView watermark;
    RedPacketManager redPacketManager;

    static final String TAG2 = BaseRoomFragment.class.getSimpleName();
    private String listenerKey;

    /**
     * Target of every Message this class builds; the what codes sent from here are 1 to 8 and
     * 1073741827.
     */
    public Handler handler = new RoomMessageHandler(this);

    /**
     * Zero means no forced exit has been recorded. onForceExit refuses to overwrite a nonzero
     * value, while onKickOut and onErrorException set it anyway (2 and 100). onError falls back to
     * 1 when nothing usable was recorded.
     */
    private int forceTag;
    /**
     * Texts for the forced-exit dialog. They are stored ahead of time and only packed into a
     * Bundle when onError sees code 201.
     */
    private CharSequence forceMsg, forceTitle, forcePositiveStr, forcePositiveUrl, forceCancelStr, forceCancelUrl;
    public ClickCallback tapListener = new RoomLoginCheck(this);
    protected TapCallback gestureListener = new RoomNetworkCheck(this);
    /**
     * Time of the last back press that showed the quit toast. Starting at 0 makes the first press
     * always show the toast.
     */
    private long lastBackPressTime = 0L;


    /**
     * Forwards every single tap to the room activity and reports false back to the gesture
     * listener.
     */
    @Override
    public boolean onSingleTap() {
        LogUtils2.debug("hsw", "base OnSingleTapUp");
        getRoom().onSingleTapUp();
        return false;
    }

    @Override
    public void onSwipeLeft() {

    }

    @Override
    public void onSwipeRight() {

    }

    @Override
    public void onSwipeUp() {

    }

    @Override
    public void onSwipeDown() {

    }

    /**
     * onToggle tests this value with isBitTwoSet. Subclasses that return another type can make
     * back handling close the room at once.
     */
    @Override
    public int getFragmentType() {
        return 0;
    }

    /**
     * Stores the key from addListener so that onDestroy can remove exactly this registration.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listenerKey = MessageCenter.getInstance().addListener(this);
        notifyViewCreated();
    }

    /**
     * Chooses type 10 for game rooms and 16 for every other subclass. It passes the current player
     * and roomId, so it must be called after initViews and handleRoomIntent have set them.
     */
    public RedPacketManager createRedPacketManager() {
        int type = (this instanceof GameRoomFragment) ? 10 : 16;
        return new RedPacketManager(getRoom(), this, type, player, roomId);
    }

    /**
     * Passes the flag on to the red packet manager when one exists; it is null before creation and
     * after onDestroy.
     */
    @Override
    public void setLogEnabled(boolean logEnabled) {
        super.setLogEnabled(logEnabled);
        if (redPacketManager != null) {
            redPacketManager.setLogEnabled(logEnabled);
        }
    }

    /**
     * The view was already inflated in onCreate, which the fragment lifecycle runs before
     * onCreateView, so the container is not used here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootLayout;
    }

    /**
     * The order matters. The layout is inflated first because initViews finds its views in
     * rootLayout, and handleRoomIntent runs after initViews because it uses overlayView and
     * watermark.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化 视图的第一步
        rootLayout = (RelativeLayout) LayoutInflater.from(getRoom()).inflate(getLayoutId(), null);
        initViews();
        handleRoomIntent(getRoom().getIntent());
        // A network-tips toast is shown only when the environment is 10 and the network type
        // reported is 2.
        if (AppSettings.environment == 10) {
            int network = CommonUtils.getNetworkType(getRoom());
            if (network == 2) {
                CommonUtils.showShortToastRes(getRoom(), R.string.kk_bang_network_tips);
            }
        }

    }

    /**
     * Caches the activity's room detail and records its anchor as a member. The overlay is marked
     * as finished even when the detail is null.
     */
    @Override
    public void onRoomInfoInited() {
        super.onRoomInfoInited();
        RoomDetail roomInfo = getRoom().getRoomDetail();
        if (roomInfo != null) {
            BaseRoomFragment.this.roomInfo = roomInfo;
            RoomMember member = new RoomMember();
            member.setUserId(roomInfo.getUserId());
            member.setNickname(roomInfo.getNickname());
            if (!userList.contains(member)) {
                userList.add(member);
            }
        }
        if (overlayView != null) {
            overlayView.setLoadFinished(true);
        }
    }

    /**
     * player must exist before any popup method runs, and overlayView before handleRoomIntent. The
     * touch listener is attached only when isTouchEnabled is true, which the base never returns.
     */
    protected void initViews() {
        rootLayout.setClickable(true);
        player = new GamePopup(rootLayout);
        // 水印
        watermark = (WatermarkView) findView(R.id.logo);
        overlayView = createLoadingView();
        setupHorn();
        if (isTouchEnabled()) {
            setupTouchListener();
        }
    }

    protected boolean isTouchEnabled() {
        return false;
    }

    /**
     * Wraps this fragment's swipe callbacks in a gesture helper and routes all touches on the root
     * layout through it.
     */
    protected void setupTouchListener() {
        SwipeGestureListener gestureHelper = new SwipeGestureListener(getRoom(), this);
        rootLayout.setOnTouchListener(new RoomTouchListener(this, gestureHelper));
    }

    /**
     * Does nothing when the layout has no horn view. In that case hornView stays null, so
     * onStreamInfo drops every record and onDestroy skips the release.
     */
    public void setupHorn() {
        TextView view = (TextView) findHornView();
        if (view != null) {
            hornView = new HornMarquee(getRoom(), view);
            hornView.setCallback(new HornMessageListener(this));
            hornView.startDisplay();
        }
    }

    /**
     * Subclasses can override this to point the horn marquee at another TextView.
     */
    protected View findHornView() {
        return findView(R.id.horn);
    }

    // loading控件
    protected LoadingController createLoadingView() {
        return new RoomLoadingView(this, this, findView(R.id.loadingview),
                (ViewStub) findView(R.id.room_end_video_stub_hori));
    }

    /**
     * Screen width plus the height offset. For example, a width of 1080 and an offset of 60 give
     * 1140.
     */
    protected int getTopOffset() {
        return AppStorage.screenWidth + AppStorage.heightOffset;
    }

    /**
     * Returns true only when the room was set up again. When the room id is unchanged and the
     * login state is the same, nothing happens and the method returns false.
     */
    public boolean handleRoomIntent(Intent intent) {
        boolean changed = false;
        // 登录状态与记录的不一致
        boolean loginChanged = !TextUtils.isEmpty(GamePreferences.getInstance().getToken()) != loggedIn;

        // 只有在登录状态或房间id变化的时候才重新初始化
        if (loginChanged || getRoomTime() != roomId) {
            // A login change inside the same room forces a reconnect. When the room id changed as
            // well, no reconnect is issued here.
            if (loginChanged && (getRoomTime() == roomId)) {
                getPresenter().reconnect();
            }
            roomId = getRoomTime();
            if (watermark != null) {
                watermark.setVisibility(View.GONE);
            }
            // The snapshot is refreshed so that the next call compares against the new state and
            // does not repeat the reset.
            loggedIn = !TextUtils.isEmpty(GamePreferences.getInstance().getToken());
            overlayView.initLoading(roomId);
            if (roomCallback != null) {
                roomCallback.reportThird(presenter);
            }
            changed = true;
        }
        return changed;
    }

    @Override
    public int getPrimaryType() {
        return GamePreferences.getInstance().getPrimaryType();
    }

    @Override
    public int getSecondaryType() {
        return GamePreferences.getInstance().getSecondaryType();
    }

    @Override
    public void onPauseAction() {
        RoomDialogUtil.relogin();
    }

    @Override
    public void onResumeAction() {
    }

    /**
     * The posted runnable runs later through the handler, so it never runs before the hideLoading
     * call below. It is posted only when isLoadingEnabled allows it.
     */
    @Override
    public void onStopAction() {
        if (isLoadingEnabled()) {
            handler.post(new ShowLoadingRunnable(this));
        }
        overlayView.hideLoading();
    }

    public boolean isLoadingEnabled() {
        return true;
    }

    /**
     * The overlay always gets the new state. States 0, 4 and 6 additionally post a hide, start the
     * stream view, or stop it; every other state changes nothing more.
     */
    @Override
    public void onPlayState(int state, boolean isOnKKRoom, long time) {
        overlayView.setRoomMode(state);
        switch (state) {
            case 0:
                handler.post(new HideLoadingRunnable(this));
                break;
            case 4:
                overlayView.onStreamStarted();
                break;
            case 6:
                overlayView.onStreamStopped();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when the login type is 0, which tells the caller to stop. It also opens login
     * unless the presenter is already exiting.
     */
    private boolean handleGuestState(Activity act) {
        if (GamePreferences.getInstance().getLoginType() == 0) {
            if (!getPresenter().isExiting()) {
                getPresenter().gotoLogin();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Guests are sent to login instead of seeing the dialog. Otherwise any open dialog is closed
     * first, and a new one is built only while logging is enabled.
     */
    public void showNotEnoughMoneyDialog() {
        if (!handleGuestState(getRoom())) {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (logEnabled) {
                CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(getRoom());
                builder.setTitle(ResourceUtils.getAppName());
                builder.setMessage(R.string.kk_not_enough_money);
                builder.setPositiveButton(R.string.kk_give_money, new ExitRoomListener(this));
                dialog = builder.create();
                dialog.show();
            }
        }
    }

    /**
     * Only guests outside environment 10 get the login popup. Its login and quick-register buttons
     * use the listeners set here.
     */
    @Override
    public void onBackAction() {

        if (GamePreferences.getInstance().isGuest() && AppSettings.environment != 10) {
            LoginView pop = PopFactory.createLoginPop(getRoom());
            pop.setOnLoginClickListener(new RoomPopupShareListener(this));
            pop.setOnQuickRegisterClickListener(new RoomPopupReportListener(this));
            player.setContent(pop);
            player.showAt(80);
        }

    }

    /**
     * Shows the bind-phone popup centred on the room. The bind button leads to refreshRoom, and
     * the close button dismisses the popup.
     */
    @Override
    public void onForwardAction() {
        BindPhoneView pop = PopFactory.createBindPhonePop(getRoom());
        pop.setOnBindClickListener(new RoomRefreshListener(this));
        pop.setCloseClickListener(new RoomPopupDismissListener(this));
        player.setContent(pop);
        player.showAt(Gravity.CENTER);
    }

    /**
     * Closes any popup before leaving for the password page, passing the current roomId.
     */
    void refreshRoom() {
        if (player != null)
            player.dismiss();
        CommonUtils.gotoForgotPassword(getRoom(), roomId);
    }

    /**
     * When not logged in, any popup is closed and the register path is taken. When logged in with
     * network type 0, only a toast is shown. Otherwise the subclass's dismiss listener, if any, is
     * attached to the popup.
     */
    @Override
    public void checkLoginState() {
        if (!loggedIn) {
            player.dismiss();
            showRegLayout();
        } else {
            int type = CommonUtils.getNetworkType(getRoom());
            if (type == 0) {
                CommonUtils.showShortToastRes(getRoom(), R.string.kk_error_no_network);
            } else {
                PopupWindow.OnDismissListener listener = getDismissListener();
                if (listener != null)
                    player.setOnDismissListener(listener);
            }
        }
    }

    /**
     * Returns null in the base, which leaves the popup's dismiss listener untouched in
     * checkLoginState.
     */
    protected PopupWindow.OnDismissListener getDismissListener() {
        return null;
    }

    /**
     * Closes an open popup in every case, but opens register only for guests.
     */
    public void showRegLayout() {
        LogUtils2.verbose(TAG2, "showRegLayout >> ");
        if (player.isShowing())
            player.dismiss();
        if (GamePreferences.getInstance().isGuest()) {
            getPresenter().showRegister();
        }
    }

    public void showBindPhoneLayout() {
        LogUtils2.verbose(TAG2, "showBindPhoneLayout >> ");
        if (player.isShowing()) {
            player.dismiss();
        }
        getPresenter().showBindPhone();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        overlayView.onPaused();
    }

    /**
     * shopType 0 opens the VIP shop and any other value opens the car shop. For example, roomId
     * 123 with shopType 1 gives the car URL plus "?fromRoom=123". The page is started with request
     * code 1, and nothing happens when no intent can be built.
     */
    protected void openShopPage(long roomId, int shopType) {
        Intent intent = CommonUtils.buildWebviewIntent(getRoom());
        if (intent != null) {
            if (shopType == 0)
                intent.putExtra("ActionWebview.url", ServerUrl.KK_SHOP_VIP_URL.getUrl() + "?fromRoom=" + roomId);
            else
                intent.putExtra("ActionWebview.url", ServerUrl.KK_SHOP_CAR_URL.getUrl() + "?fromRoom=" + roomId);
            intent.putExtra("ActionWebview.title", getResString(R.string.kk_kktv_shop_title));
            startActivityForResult(intent, 1);
        }
    }

    public void onFlywayList(ArrayList<MarqueeItem> flywayList) {

    }

    public void onShareInfo(String url, String title, String description) {

    }

    /**
     * Unregisters from MessageCenter and releases every helper that exists. The red packet manager
     * is also set to null, so later onFlagChanged or setLogEnabled calls skip it.
     */
    @Override
    public void onDestroy() {
        LogUtils2.info("hsw", "=====> gameFrag ondestroy");
        super.onDestroy();
        if (listenerKey != null) {
            MessageCenter.getInstance().removeListener(listenerKey);
        }
        if (hornView != null) {
            hornView.release();
        }
        if (watermark != null) {
            watermark.release();
        }
        if (overlayView != null) {
            overlayView.onDestroy();
        }
        if (redPacketManager != null) {
            redPacketManager.release();
            redPacketManager = null;
        }
    }

    /**
     * Returns null before onCreate has inflated the layout, and also when the id is absent from
     * it.
     */
    public View findView(int id) {
        return rootLayout != null ? rootLayout.findViewById(id) : null;
    }

    /**
     * Builds a new delegate on every call, so callers get separate instances.
     */
    @Override
    public MessageListener2 getFragmentDelegate() {
        return new com.galmeto.game.room.message.RoomMessageHandler(this);
    }

    /**
     * The three forwarders below send the text as obj with what 2, 7 or 1073741827, and only while
     * logging is enabled.
     */
    public void onRoomTipMessage(String message) {
        if (isLogEnabled()) {
            Message msg = handler.obtainMessage(2);
            msg.obj = message;
            handler.sendMessage(msg);
        }
    }

    public void onRoomNoticeMessage(String message) {
        if (isLogEnabled()) {
            Message msg = handler.obtainMessage(7);
            msg.obj = message;
            handler.sendMessage(msg);
        }
    }

    public void onScreenAdMessage(String message) {
        if (isLogEnabled()) {
            Message msg = handler.obtainMessage(1073741827);
            msg.obj = message;
            handler.sendMessage(msg);
        }
    }

    /**
     * Only positive amounts are stored, so 0 is ignored here, while onBalanceChanged does store 0.
     */
    public void onMoneyUpdated(long money) {
        if (money > 0) {
            GamePreferences.getInstance().setBangMongey(money);
        }
    }

    public void onBufferStart() {

    }

    public void onBufferEnd() {

    }

    public void onConnected() {
        LogUtils2.verbose(TAG2, " >> onConnected ");
        connected = true;
    }

    /**
     * Maps a socket error code to a handler message, but only while the presenter is not exiting
     * and logging is enabled. Connection-level codes 1, 2, 101 and 201 use what 1 with arg2 = 1.
     * Most server codes use what 1 or 2 with a text id in arg1. Codes 20020107, 20020111 and
     * 50010202 use what 3 or 4 without text, and unknown codes fall back to what 2 with the
     * not-connected text.
     */
    public void onError(int errorNumber, int functionId) {
        LogUtils2.error(TAG2, "onError->" + errorNumber + ",functionId=" + functionId);
        if (!getPresenter().isExiting()) {
            if (isLogEnabled()) {
                Message msg = null;
                switch (errorNumber) {
                    case 1:
                        msg = handler.obtainMessage(1);
                        msg.arg1 = R.string.kk_init_failed;
                        msg.arg2 = 1;
                        break;
                    case 2:
                        msg = handler.obtainMessage(1);
                        msg.arg1 = R.string.kk_room_not_exists;
                        msg.arg2 = 1;
                        break;
                    case 101:
                        msg = handler.obtainMessage(1);
                        msg.arg1 = R.string.kk_room_not_connected;
                        msg.arg2 = 1;
                        break;
                    case 201:
                        msg = handler.obtainMessage(1);
                        msg.arg1 = R.string.kk_connect_close;
                        msg.arg2 = 1;
                        break;
                    case 20020101:
                        msg = handler.obtainMessage(2);
                        msg.arg1 = R.string.kk_not_enter_room_yet;
                        break;
                    case 20020102:
                        msg = handler.obtainMessage(2);
                        msg.arg1 = R.string.kk_not_login_room_yet;
                        break;
                    case 20020103:
                        msg = handler.obtainMessage(1);
                        msg.arg1 = R.string.kk_room_login_failed;
                        break;
                    case 20020104:
                        msg = handler.obtainMessage(1);
                        msg.arg1 = R.string.kk_room_not_exists;
                        break;
                    case 20020105:
                        msg = handler.obtainMessage(2);
                        msg.arg1 = R.string.kk_already_login;
                        break;
                    case 20020106:
                        msg = handler.obtainMessage(2);
                        msg.arg1 = R.string.kk_error_http_invalid_token;
                        break;
                    case 20020107:
                        msg = handler.obtainMessage(3);
                        break;
                    case 20020109:
                    case 20020110:
                        msg = handler.obtainMessage(2);
                        msg.arg1 = R.string.kk_send_txt_failed;
                        break;
                    case 20020111:
                    case 50010202:
                        msg = handler.obtainMessage(4);
                        break;
                    case 20020114:
                        msg = handler.obtainMessage(2);
                        msg.arg1 = R.string.kk_friend_logout_already;
                        break;
                    case 20020115:
                        msg = handler.obtainMessage(2);
                        msg.arg1 = R.string.kk_gift_not_exists;
                        break;
                    case 20020118:
                        msg = handler.obtainMessage(2);
                        msg.arg1 = R.string.kk_send_from_to_same;
                        break;
                    // This case sends its own forced-exit Bundle directly with tag 2 and leaves
                    // msg null, so the code below sends nothing more for it.
                    case 20020130: {
                        // 房间被禁止进入，弹出提示
                        Message forbiddenMsg = handler.obtainMessage(6);
                        Bundle bundle = new Bundle();
                        bundle.putInt("forceTag", 2);
                        bundle.putCharSequence("forceMsg", getString(R.string.kk_room_enter_forbidden));
                        forbiddenMsg.obj = bundle;
                        handler.sendMessage(forbiddenMsg);
                        break;
                    }
                    case 20020131:
                        msg = handler.obtainMessage(1);
                        msg.arg1 = R.string.kk_logined_else;
                        break;
                    case 20020133:
                        msg = handler.obtainMessage(1);
                        msg.arg1 = R.string.kk_room_mem_full;
                        break;
                    default:
                        msg = handler.obtainMessage(2);
                        msg.arg1 = R.string.kk_room_not_connected;
                        break;
                }
                LogUtils2.verbose(TAG2, "reason = " + errorNumber + "  roomPaused = " + paused);
                // For 201, the message built in the switch is replaced by a forced-exit Bundle
                // made from the stored fields. For example, after a socket timeout stored tag 100,
                // a 201 shows the timeout text with tag 100.
                if (errorNumber == 201) {
                    connected = false;
                    LogUtils2.verbose(TAG2, "forceTag = " + forceTag);
                    LogUtils2.verbose(TAG2, "forceMsg = " + forceMsg);
                    // A recorded tag without a message, such as onForceExit called with a null
                    // message, is also replaced by tag 1 and the generic exit text.
                    if ((forceTag == 0) || (forceMsg == null)) {
                        forceTag = 1;
                        forceMsg = getResString(R.string.kk_room_force_exit_1);
                    }

                    msg = handler.obtainMessage(6);
                    Bundle bundle = new Bundle();
                    bundle.putInt("forceTag", forceTag);
                    bundle.putCharSequence("forceTitle", forceTitle);
                    bundle.putCharSequence("forceMsg", forceMsg);
                    bundle.putCharSequence("forcePositiveStr", forcePositiveStr);
                    bundle.putCharSequence("forcePositiveUrl", forcePositiveUrl);
                    bundle.putCharSequence("forceCancelStr", forceCancelStr);
                    bundle.putCharSequence("forceCancelUrl", forceCancelUrl);
                    msg.obj = bundle;
                    handler.sendMessage(msg);
                } else if (msg != null) {
                    handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * A socket timeout only records tag 100 and the timeout text and sends nothing; the dialog
     * appears only if code 201 arrives later. Any other exception is sent at once as what 1 with
     * the exception as obj.
     */
    public void onErrorException(Exception e) {
        LogUtils2.error(TAG2, "==>onError:" + e.getMessage());
        connected = false;
        if (e instanceof SocketTimeoutException) {
            forceTag = 100;
            forceMsg = getResString(R.string.kk_error_timeout);
        } else if (handler != null) {
            Message msg = handler.obtainMessage(1);
            msg.obj = e;
            handler.sendMessage(msg);
        }
    }

    public void onUserInfo(int actorId, long customerId, String portrait, String nickName) {

    }

    public void onLoginSuccess() {

    }

    public void onLiveStart() {

    }

    public void onLiveEnd() {

    }

    public void onRoomRefresh() {

    }

    public void onMemberInfo(Object member) {

    }

    public void onGiftMessage(GiftParser messageParser) {

    }

    public void onUserList(UserListParser messageParser) {

    }

    public void onChatMessage(ChatParser messageParser) {

    }

    public void onPrivateMessage(ChatParser messageParser) {

    }

    public void onSystemMessage(ChatParser messageParser) {

    }

    public void onUserIn(RoomMember mem, boolean self, Car mCar, int carId, int carX, int carY) {

    }

    public void onSendFlower(RoomMember mem, int flowerNum, int total) {

    }

    public void onFlowerCount(int flowerNum, int total) {

    }

    public void onMemberStatus(int memberId, int status) {

    }

    public void onSocketMessage(MessageTagParser messageParser) {

    }

    /**
     * Stores balances of zero or more and ignores negative values.
     */
    public void onBalanceChanged(long userMoney) {
        if (userMoney >= 0) {
            GamePreferences.getInstance().setBangMongey(userMoney);
        } else {
            return;
        }
    }

    /**
     * Only records the details, and only the first time, while forceTag is still 0. Later calls
     * are logged but change nothing, and the dialog itself comes from onError on code 201.
     */
    public void onForceExit(int exitReason, String title, String message, String positiveStr, String positiveUrl, String cancelStr, String cancelUrl) {
        LogUtils2.verbose(TAG2, "onForceExit " + exitReason);
        LogUtils2.info(TAG2, "title " + title);
        LogUtils2.info(TAG2, "msg " + message);
        LogUtils2.info(TAG2, "positiveStr " + positiveStr);
        LogUtils2.info(TAG2, "positiveUrl " + positiveUrl);
        LogUtils2.info(TAG2, "cancelStr " + cancelStr);
        LogUtils2.info(TAG2, "cancelUrl " + cancelUrl);
        // 对于重复的强制退房的消息进行过滤
        if (forceTag != 0) return;
        forceTag = exitReason;
        forceMsg = message;
        forceTitle = title;
        forcePositiveStr = positiveStr;
        forcePositiveUrl = positiveUrl;
        forceCancelStr = cancelStr;
        forceCancelUrl = cancelUrl;
    }

    /**
     * Packs the four texts into a map under the keys title, msg, positiveStr and positiveUrl, and
     * sends it as what 5. Unlike the tip forwarders, this one is not gated by isLogEnabled.
     */
    public void onRoomTipsDialog(String title, String content, String positiveStr, String positiveUrl) {
        LogUtils2.verbose(TAG2, ">>onRoomTipsDialog");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("title", title);
        hashMap.put("msg", content);
        hashMap.put("positiveStr", positiveStr);
        hashMap.put("positiveUrl", positiveUrl);
        Message msgDialog = handler.obtainMessage(5);
        msgDialog.obj = hashMap;
        handler.sendMessage(msgDialog);
    }

    @Override
    public void onProgress(int progress) {
        //更新加载视频进度
        if (overlayView != null) {
            overlayView.setLoadingPercent(progress);
        }
    }

    @Override
    public void onStreamLoadFailed() {
        LogUtils2.verbose(TAG2, " >> onStreamLoadFailed ");
        if (overlayView != null)
            overlayView.onStreamLoadFailed();
    }

    @Override
    public void onNetworkBlock() {
        LogUtils2.verbose(TAG2, " >> onNetworkBlock ");
        if (overlayView != null)
            overlayView.onNetworkBlock();
    }

    @Override
    public void onSocketUrlStart() {
        LogUtils2.verbose(TAG2, " >> onGetSocketUrlStart ");
        if (overlayView != null)
            overlayView.setLoadingMsg(getResString(R.string.kk_getting_room_info));
    }

    public void onSocketConnectStart() {
        LogUtils2.verbose(TAG2, " >> onSocketConnectStart ");
        if (overlayView != null)
            overlayView.setLoadingMsg(getResString(R.string.kk_room_go_in));
    }

    @Override
    public void onSocketUrlReady() {
    }

    @Override
    public void onPlayPrepare() {
        LogUtils2.verbose(TAG2, " >> onVideoPrepareStart ");
    }

    /**
     * Only the ratio is kept on the cached room detail; the thumb URL is just logged. The call is
     * ignored before room info has arrived.
     */
    public void onProfileLiveThumbUpdated(String liveThumbUrl, String liveThumbRatio) {
        LogUtils2.verbose(TAG2, "onProfileLiveThumbUpdated " + liveThumbUrl + " , " + liveThumbRatio);
        if (roomInfo != null) {
            roomInfo.liveThumbRatio = liveThumbRatio;
        }
    }

    public void onGuardChanged(int memberId, int isGuard) {

    }

    public void onGiftSent(Gift gift, int sendMemberId) {

    }

    public void onMarquee(MarqueeParser messageParser) {

    }

    public void onGetRoomMember(MemberListParser userListParser) {

    }

    /**
     * Acts only when logging is enabled and the target is the current user. It sets tag 2 even
     * when another exit was already recorded, unlike onForceExit. The text lookup is wrapped so
     * that a failure still leaves the tag set.
     */
    public void onKickOut(RoomMember operator, RoomMember target, String message, int type) {
        if (isLogEnabled() && target.getUserId() == GamePreferences.getInstance().getUserId()) {
            try {
                forceMsg = getResString(R.string.kk_room_enter_forbidden);
            } catch (Exception e) {
                e.printStackTrace();
            }
            forceTag = 2;
        }
    }

    public void onMemberMuted(RoomMember operator, RoomMember target, String message) {

    }

    public void onFansRank(FansRankParser messageParser) {

    }

    /**
     * optInt yields 0 when "count" is missing. Nothing is stored before room info exists.
     */
    public void onCountUpdated(JSONObject message) {
        if (getRoomInfo() != null) {
            getRoomInfo().setMemberCount(message.optInt("count"));
        }
    }

    public void onMemberChanged(RoomMember mem) {

    }

    public void onLevelChanged(int level) {

    }

    // Room hooks. RoomMessageHandler (and BangRoomMessageListener) call them from the socket
    // threads; the room fragments override the ones they show.

    public void onUserOut(RoomMember mem, int userCount, int guestCount) {

    }

    public void onGuestIn(int userCount, int guestCount) {

    }

    public void onGuestOut(int userCount, int guestCount) {

    }

    public void onSendTxt(UserInfoMessage message) {

    }

    public void onSendGift(RoomStateMessage message) {

    }

    public void onDanmaMessage(GiftMessage message) {

    }

    public void onPrepareGiftInfo() {

    }

    public void onGiftInfo() {

    }

    public void onSingleStockRefresh(int giftId, long count, String nickname, String giftName) {

    }

    public void onAllStockRefresh() {

    }

    public void onGiftListChanged() {

    }

    public void onGiftDataChanged() {

    }

    public void onGiftWin(GiftWinMessage message) {

    }

    public void onWinPrize(WinPrizeMessage message) {

    }

    public void onRoomIdSet(long roomId) {

    }

    public void onIncomeMoney(long money) {

    }

    public void onMoneyChanged(int money) {

    }

    public void onTipMessage(String message) {

    }

    public void onShareMember(RoomMember user) {

    }

    public void onMicOn(long userId, String micInfo, int micIndex, int from) {

    }

    public void onMicOff(long userId, String micInfo, int micIndex, int from) {

    }

    public void onTietuListMessage(TietuListMessage message) {

    }

    public void onMicListUpdated(NoticeListMessage message) {

    }

    public void onChatMessage(ChatMessage message) {

    }

    public void onChatMessage(ChatMsgParser messageParser, boolean follow) {

    }

    public void onSystemMessage(SystemMessage message) {

    }

    public void onUserInfoMessage(UserActionMessage message) {

    }

    public void onRedMessage(UserActionMessage message) {

    }

    public void onWarnMessage(UserActionMessage message) {

    }

    public void onAdminAdded(long userId, String nickname, int level, int identity) {

    }

    public void onAdminRemoved(long userId, String nickname, int level, int identity) {

    }

    public void onRoomEnterComplete() {

    }

    public void onHeartReceived(JSONObject message) {

    }

    public void onOnlineUsersLoaded(FansRankParser parser) {

    }

    public void onRedPacketParsed(RedPacketParser messageParser) {

    }

    public void onRedPacketNotify(AwardInfo packet) {

    }

    public void onNewIntent(Intent intent) {

    }

    public void onShown(boolean shown) {

    }

    public void onHide() {

    }

    public void onHidePanels() {

    }

    public void collapseInput() {

    }

    public void sendFormattedMessage(String id, String name, String content) {

    }

    public void updateHeartFlow(int count) {

    }

    public void onMemberEnter(RoomMember member) {

    }

    public void showBroadcast(RoomMember sender, RoomMember receiver, String content, int interval) {

    }

    public void showBroadcastWithoutInterval(RoomMember sender, RoomMember receiver, String content) {

    }

    public void handleUserInfoAlt(UserInfoMessage message) {

    }

    /** A chat line of the room (10010209): shown as the room shows chat. */
    public void handleUserInfoExtra(UserInfoMessage message) {
        onSendTxt(message);
    }

    public void handleLogin(String loginInfo) {

    }

    public void handleClose() {

    }

    public void handleLiveStart() {

    }

    public void handleLiveStop() {

    }

    public void handleRoomEnter() {

    }

    public void handleRoomExit() {

    }

    public void handleRoomMessageAlt(RoomMessage message) {

    }

    public void handleChat(ChatMessage message) {

    }

    public void handleChatAlt(ChatMessage message) {

    }

    public void handleChatExtra(ChatMessage message) {

    }

    public void handleActivity(int activityId, String title, String content, String url, long startTime, long endTime) {

    }

    public void handleActivityAlt(int activityId, long startTime, long endTime) {

    }

    public void handlePrivateChat(RoomMember sender, String content) {

    }

    public void handlePrivateChatAlt(RoomMember sender, String content) {

    }

    public void handleMic(MicMessage message) {

    }

    public void handleSeat(String seatInfo) {

    }

    public void handleServerConfig(int configType, String configValue, int version, String url) {

    }

    public void handleAnchor(long anchorId, int state) {

    }

    public void handlePairUpdated(int chance, int leftTime) {

    }

    public void handleGiftRecord(ArrayList<Gift> records) {

    }

    public void handleAward(AwardInfo award) {

    }

    public void handleExtraMessage(ExtraMessage message) {

    }

    public void handleRecord(int rank, long score, String awards) {

    }

    public void handleContextResult(String result) {

    }

    /**
     * The anchor of this room as the room activity holds it; null until the room info has arrived.
     */
    public RoomDetail getRoomOwner() {
        return getRoom().getRoomOwner();
    }

    /**
     * Returns 0 until room info has been cached by onRoomInfoInited.
     */
    public int getRoomMode() {
        return roomInfo != null ? roomInfo.getRoomMode() : 0;
    }

    protected boolean isImmersive() {
        return false;
    }

    public boolean canShowGuide() {
        return false;
    }

    public int getBottomMargin() {
        return 0;
    }

    @Override
    public void onGiftOrderChanged(MarqueeMessage order, int index) {
        super.onGiftOrderChanged(order, index);
    }

    /**
     * Returning true means the back action was handled here. If isBitTwoSet is true for the
     * fragment type, the room closes at once. A key-back toggle is passed on. Otherwise a second
     * press within 2000 ms is passed on; for example, presses at 10000 and 11500 differ by 1500,
     * so the second returns false, while a press at 12500 after 10000 shows the toast again. The
     * time is recorded even when the toast is suppressed.
     */
    @Override
    public boolean onToggle(boolean keyBack) {
        if (RoomTypes.RoomTypeUtil.isBitTwoSet(getFragmentType())) {
            getPresenter().closeRoom();
            return true;
        } else if (keyBack) {
            return false;
        } else {
            long now = System.currentTimeMillis();
            if (now - lastBackPressTime < 2000) {
                return false;
            }
            if (logEnabled) {
                CommonUtils.showShortToast(getRoom(), getResString(R.string.kk_quit_room_again));
            }
            lastBackPressTime = now;
            return true;
        }
    }

    @Override
    public void onIntent(Intent intent) {
        // This must run before handleRoomIntent, which overwrites roomId and would make the two
        // ids compare equal. Here the manager is only stopped and re-targeted, not restarted.
        if (getRoomTime() != roomId) {
            if (redPacketManager != null) {
                redPacketManager.stop();
                redPacketManager.setRoomId(getRoomTime());
            }
        }

        handleRoomIntent(intent);

    }

    /**
     * Subclasses handle the Messages sent through handler from this class.
     */
    protected abstract boolean handleMessage(Message msg);

    /**
     * Called by RoomFragment after a share layout is set on the popup and before it shows; the
     * game rooms need nothing extra at that point.
     */
    @Override
    public void onLayoutAdded() {
    }

    /**
     * The layout's root must be a RelativeLayout, because onCreate casts the inflated view to one.
     */
    protected abstract int getLayoutId();

    /**
     * Sends what 1 with arg2 = 1, like the connection-level socket errors, but leaves arg1 at 0
     * with no text id.
     */
    @Override
    public void onError(int code) {
        LogUtils2.verbose(TAG2, " >> onGetSocketUrlFailed : " + code);
        if (isLogEnabled()) {
            Message msg = handler.obtainMessage(1);
            msg.arg2 = 1;
            handler.sendMessage(msg);
        }
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Pauses the overlay and resets it with room id 0. The error stub is inflated only on the
     * first call, because a ViewStub can inflate just once; later calls reuse errorView and bring
     * it to the front.
     */
    protected void showErrorView() {
        if (overlayView != null) {
            overlayView.onPaused();
            overlayView.initLoading(0L);
        }
        if (errorView == null) {
            ViewStub stub = (ViewStub) findView(R.id.room_error_stub);
            errorView = stub.inflate();
            errorView.setOnClickListener(new RoomRetryListener(this));
        }
        errorView.bringToFront();
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Assumes showErrorView has already inflated errorView. It hides that view before asking the
     * presenter to reconnect.
     */
    protected void retryConnect() {
        LogUtils2.verbose(TAG2, "retry connect");
        errorView.setVisibility(View.GONE);
        getPresenter().reconnect();
    }

    /**
     * 隐藏各种覆盖的view
     */
    protected void hideOverlay() {
        if (overlayView != null)
            overlayView.onDestroy();
    }

    /**
     * Changes the passed record so that level 0 becomes 10. In environment 10 only level-10
     * records are queued; in environment 1 only levels 1 and 2 are queued; other environments
     * queue nothing. For example, level 0 is queued in environment 10 but dropped in environment
     * 1.
     */
    public void onStreamInfo(SimpleRecord record) {
        if (record.level == 0) {
            record.level = 10;
        }
        if ((hornView != null)) {
            switch (AppSettings.environment) {
                case 10:
                    if (record.level == 10) {
                        hornView.enqueue(record);
                    }
                    break;
                case 1:
                    if (record.level == 1 || record.level == 2) {
                        hornView.enqueue(record);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Final, so routing cannot be changed: environment 1 with room id 10010800 goes to
     * onRedPacketRemote, and environment 10 with room id 10010898 goes to onRedPacketLocal. Every
     * other combination is dropped, as is every packet while logging is disabled.
     */
    public final void onRedPacketEvent(AwardInfo packet) {

        if (isLogEnabled()) {
            if (AppSettings.environment == 1 && packet.roomId == 10010800) {
                onRedPacketRemote(packet);
            } else {
                if (AppSettings.environment == 10 && packet.roomId == 10010898) {
                    onRedPacketLocal(packet);
                }
            }
        }
    }

    /**
     * Both routes send the same message by default; subclasses can override either one separately.
     */
    public void onRedPacketRemote(AwardInfo packet) {
        sendRedPacketMessage(packet);
    }

    public void onRedPacketLocal(AwardInfo packet) {
        sendRedPacketMessage(packet);
    }

    /**
     * Sends the packet as what 8; a null packet sends nothing.
     */
    public final void sendRedPacketMessage(AwardInfo packet) {
        if (packet != null) {
            Message msg = handler.obtainMessage(8);
            msg.obj = packet;
            handler.sendMessage(msg);
        }
    }

    /**
     * Stops the red packet manager while paused and starts it again on resume; nothing happens
     * when no manager exists.
     */
    @Override
    public void onFlagChanged(boolean pause) {
        if (redPacketManager != null) {
            if (pause) {
                redPacketManager.stop();
            } else {
                redPacketManager.start();
            }
        }
    }

    public void onUserIdChanged(long userId) {

    }

    @Override
    public void onResumeDiff() {

    }

    public void onWelcome(WelcomeParser messageParser) {

    }

    public void onGiftHistory(GiftParser messageParser) {

    }

    public void onGiftRank(GiftParser messageParser) {

    }

    public void onJsonMessage(JSONObject message) {

    }

    public void onRankMessage(RankParser message) {

    }

    public void onScoreAdded(long id, String msgId, int memberId, int delta) {

    }

    public void onScoreReduced(long id, String msgId, int memberId, int delta) {

    }

    public void onChatMsg(ChatMsgParser messageParser) {

    }

    public void onHistoryMsg(HistoryMsgParser messageParser) {

    }

    public void onRedPacketParsed(RedPacketParser messageParser, boolean self) {

    }

    public void onRegisterRequest() {
        getPresenter().showRegister();
    }

    @Override
    public void onMarqueeStateChanged(boolean hasMarquee) {
        getPresenter().onMarqueeStateChanged(hasMarquee);
    }

    @Override
    public void onRedPacketReceived(AwardInfo packet) {

    }

    /**
     * Opens the details screen with the packet as the "redPacketDetail" extra. For putExtra to
     * accept it, AwardInfo must be Parcelable or Serializable.
     */
    @Override
    public void onRedPacketDetail(AwardInfo packet) {
        Intent intent = new Intent(getRoom(), RedPacketDetailsActivity.class);
        intent.putExtra("redPacketDetail", packet);
        getRoom().startActivity(intent);
    }

    /**
     * 打开商店
     *
     * @param type
     */
    @Override
    public void onOpenShop(int type) {
        // Always uses the remembered roomId, not the id currently in the intent.
        openShopPage(roomId, type);
    }

    @Override
    public void onRedPacketFinished() {

    }

    @Override
    public void onMsg(AppMessage msg) {
        // Type 4003 reconnects when a presenter exists. Types 10001013 and 10001025 reset the room
        // callback, but only when their result code is 0.
        switch (msg.getMessageType()) {
            case 4003:
                if (presenter != null) {
                    presenter.reconnect();
                }
                break;
            case 10001013:
            case 10001025:
                int resultCode = msg.getResultCode();
                if (resultCode == 0 && roomCallback != null) {
                    roomCallback.reset();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both interfaces share the same single boolean method; the tapListener and gestureListener
     * fields hold instances of them.
     */
    public interface TapCallback {
        boolean handle();
    }

    public interface ClickCallback {
        boolean handle();
    }
}
