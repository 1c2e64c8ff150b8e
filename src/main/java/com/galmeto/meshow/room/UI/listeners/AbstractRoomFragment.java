/*
 * A base fragment for a live-show room screen. Subclasses inflate the layout and supply the chat
 * panel and the feature box; onActivityCreated then wires the shared pieces around them: popup
 * manager, gift panel, combo button, public chat list, song panel, member list, tabs, rank and
 * honor panels, H5 game layer, banner and top icons. Socket events reach the on* callbacks through
 * the RoomSnsMessageHandler returned by getFragmentDelegate, and app-wide results come back
 * through MessageCenter to onMsg. View work from other threads or after a delay goes through
 * RoomHandler messages keyed by what. The public chat list's place is shared, and switchTab,
 * refreshRoom and openGame decide what fills it. onCreate registers with MessageCenter, and
 * onDestroy removes that registration and releases every manager built here.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.galmeto.meshow.struct.RoomDetailInfo;
import com.galmeto.kkcommon.struct.GameInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.room.RoomFragment;
import com.galmeto.kkcommon.room.flyway.MarqueeView;
import com.galmeto.kkcommon.room.chat.ChatItemListener;
import com.galmeto.kkcommon.room.flyway.FlywayItem;
import com.galmeto.kkcommon.room.flyway.MarqueeItem;
import com.galmeto.kkcommon.socket.message.parser.AccountInfoMessage;
import com.galmeto.kkcommon.socket.message.parser.ChatMessage;
import com.galmeto.kkcommon.socket.message.parser.GiftMessage;
import com.galmeto.kkcommon.socket.message.parser.MicMessage;
import com.galmeto.kkcommon.socket.message.parser.RankMessage;
import com.galmeto.kkcommon.socket.message.parser.RoomMessage;
import com.galmeto.kkcommon.socket.message.parser.ServerPushMessage;
import com.galmeto.kkcommon.socket.message.parser.UserInfoMessage;
import com.galmeto.kkcommon.struct.ConfigInfo;
import com.galmeto.kkcommon.struct.SimpleRecord;
import com.galmeto.meshow.room.TextNewsItem;
import com.galmeto.meshow.room.sns.parser.RoomInfoParser;
import com.galmeto.meshow.room.sns.parser.SnsAnnounceMessage;
import com.galmeto.meshow.room.sns.parser.SnsMicMessage;
import com.galmeto.meshow.room.sns.parser.SnsPkMessage;
import com.galmeto.meshow.room.struct.Prop;
import com.galmeto.meshow.room.struct.RedPacketGiftItem;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.socket.MessageBuilder;
import com.galmeto.kkcommon.socket.MessageListener2;
import com.galmeto.kkcommon.socket.message.parser.RoomStateMessage;
import com.galmeto.kkcommon.struct.AwardInfo;
import com.galmeto.kkcommon.room.redpackage.RedPacketDetailsActivity;
import com.galmeto.kkcommon.room.redpackage.RedPacketManager;
import com.galmeto.kkcommon.struct.ItemInfo;
import com.galmeto.kkcommon.struct.RoomDetail;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.kkcommon.widget.RoundProgressBar;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.im.DanmakuManager;
import com.galmeto.meshow.room.ChoiceSongLayout;
import com.galmeto.meshow.room.PendingStatQueue;
import com.galmeto.meshow.room.RoomHonorLayout;
import com.galmeto.meshow.room.RoomMessageHistory;
import com.galmeto.meshow.room.UI.TopIconsBar;
import com.galmeto.meshow.room.RoomBannerWebManager;
import com.galmeto.meshow.room.RoomH5GameLayout;
import com.galmeto.game.room.RoomActivities;
import com.galmeto.meshow.room.chat.WebViewProcesser;
import com.galmeto.meshow.room.mic.MicController2;
import com.galmeto.meshow.room.widget.CustomHeightLayout;
import com.galmeto.meshow.room.widget.GiftComboBtn;
import com.galmeto.meshow.room.poplayout.GiftPopLayout;
import com.galmeto.meshow.room.poplayout.GuardPopup;
import com.galmeto.meshow.room.poplayout.PanelPopLayout;
import com.galmeto.meshow.room.poplayout.PopupLayout;
import com.galmeto.meshow.room.poplayout.RoomInfoPop;
import com.galmeto.meshow.room.poplayout.RoomPopupManager;
import com.galmeto.meshow.room.rank.RoomRankLayout;
import com.galmeto.meshow.room.rank.RoomStarRankLayout;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;
import com.galmeto.meshow.room.sns.handler.RoomSnsMessageHandler;
import com.galmeto.meshow.room.struct.InviteVipInfo;
import com.galmeto.meshow.room.struct.RedPacketGift;
import com.galmeto.meshow.room.struct.RedPacketPop;
import com.galmeto.meshow.room.struct.SongItem;
import com.galmeto.meshow.room.util.RoomUtils;
import com.galmeto.meshow.util.widget.BackPlayImageView;
import com.tencent.tmgp.meshow.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 秀场房间（看直播）页面的基类：聊天栏和聊天区、四个标签、送礼和连送、弹出层、喇叭、键盘和各种对话框，
 * 房间的 socket 事件经 RoomSnsMessageHandler 回到这里。子类提供布局、聊天栏和工具箱。
 */
public abstract class AbstractRoomFragment extends RoomFragment implements MessageCenter.MessageListener2,
        RedPacketManager.Callback {

    public static final String TAG = "AbstractRoomFragment";

    /**
     * 需要先登录才能继续的动作；checkAndRun 和 interceptAction 拦下时记住它。
     */
    public interface RoomCallback {
    }

    /**
     * 只持有房间、不做事的回调标记。
     */
    public interface PassiveCallback {
    }

    /**
     * 房间的主线程消息：标签、聊天栏、连送、提示和刷新。
     */
    public class RoomHandler extends Handler {
        /**
         * Dispatches on msg.what. The handler is created with no Looper argument, so this runs on
         * the Looper of the thread that built the fragment. Callers on socket threads therefore
         * send messages here instead of touching views themselves.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted by onError(int) for code 2. getRoom is checked first because a queued
                // message can outlive the activity.
                case 1:
                    // arg1 为要提示的字符串资源；对话框的按钮离开房间
                    if (getRoom() != null) {
                        CommonUtils.showRetryDialogRes(getRoom(), msg.arg1);
                    }
                    break;
                // Posted by onError(code, messageId) for the two balance codes. A zero arg1 names
                // no resource, so it shows nothing.
                case 7:
                    // arg1 为要提示的字符串资源
                    if (getRoom() != null && msg.arg1 != 0) {
                        CommonUtils.showShortToastRes(getRoom(), msg.arg1);
                    }
                    break;
                // Opens the login page through requestLogin(true), so the user comes back to this
                // room afterwards.
                case 256:
                    showLoginPop();
                    break;
                // sendShowChatBar posts this with arg1 = 1, which sets the public chat list to
                // GONE here. Any other arg1 sets it to VISIBLE.
                case 792:
                    if (chatContentLayout != null) {
                        chatContentLayout.setVisibility(msg.arg1 == 1 ? View.GONE : View.VISIBLE);
                    }
                    break;
                // Posted by sendHideChatBar, and so by hideChatTabs. It makes the public chat list
                // visible again.
                case 793:
                    if (chatContentLayout != null) {
                        chatContentLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                // Queued by showContinueGift 5000 ms after each send. Tapping the combo layout
                // removes it, so the button stays up while a combo runs.
                case 800:
                    // 连送时间到，收起连送按钮
                    if (continueGiftLayout != null) {
                        continueGiftLayout.setVisibility(View.GONE);
                    }
                    break;
                // Opens the room info popup on the handler's Looper. Like a direct call, it does
                // nothing before the anchor info has arrived.
                case 801:
                    showRoomInfo();
                    break;
                // Closes whatever the shared popup manager is showing, and only if it is showing.
                case 818:
                    if (popManager != null && popManager.isShowing()) {
                        popManager.dismiss();
                    }
                    break;
                // Re-applies the current tab's rule for whether the public chat list is visible.
                case 851:
                    refreshRoom();
                    break;
                default:
                    break;
            }
        }
    }

    // ---------------------------------------------------------------- 房间数据

    public long roomId;

    /**
     * First taken from getRoom in onCreate. onRoomInfoInited replaces it with the same object it
     * stores in roomOwnerInfo.
     */
    public RoomDetail roomInfo;

    /**
     * The anchor's details, which stay null until onRoomInfoInited; showRoomInfo does nothing
     * while this is null. Its balance and thumbnail carry the anchor's user id and nickname, and
     * onRoomInfoInited copies them to userId and nickName.
     */
    public RoomDetail roomOwnerInfo;

    /**
     * Stored by checkAndRun when a guest is sent to log in. Each later intercepted action
     * overwrites it.
     */
    public RoomCallback pendingAction;

    // ---------------------------------------------------------------- 视图

    private View contentView;

    /**
     * Set only when the subclass's view is a ViewGroup. The chat area, song panel, feature box and
     * private message layer are added to it, and each of those additions is skipped while it is
     * null.
     */
    public ViewGroup rootLayout;

    public View roomTopBar;

    public View noVideoBg;

    public BackPlayImageView watermarkView;

    public ImageView loadingIcon;

    public AnimationDrawable loadingAnimation;

    public View tabPub;

    public View tabViewer;

    public View tabMore;

    /**
     * The dot on the more tab. setTabMoreDotVisible passes it a View visibility constant directly.
     */
    public View tabMoreDot;

    /** 功能表格（更多标签的内容）。 */
    View moreView;

    /**
     * The indicator found by R.id.mark. switchTab posts an AlignMarginRunnable with the new tab
     * index to move it.
     */
    public View tabIndexView;

    /**
     * Tab index: 0 is public chat, 2 is viewers, 3 is more. Slot 1 has no view in changeTabColors.
     * refreshRoom and switchTab read it to decide whether the chat list stays hidden.
     */
    public int currentTab;

    /**
     * The public chat list view taken from chatProcesser. Several panels share its place, so
     * switchTab, refreshRoom, openGame and handler messages 792 and 793 all set its visibility.
     */
    public View chatContentLayout;

    /**
     * Set by subclasses. showChatBar and hideChatBar do nothing while it is null.
     */
    public View chatBarView;

    public EditText chatInput;

    /**
     * Returned by getChatPanel in onActivityCreated. Every use is null-checked because a subclass
     * may return none.
     */
    public BaseChatPanel chatBar;

    /**
     * Built in onActivityCreated. Socket callbacks that arrive earlier find it null and drop their
     * chat lines.
     */
    public WebViewProcesser chatProcesser;

    /**
     * The song picking panel, placed in the same spot as the public chat and filled by onSnsMic.
     */
    public ChoiceSongLayout choiceSongLayout;

    /**
     * The rank, weekly star and honor panels are added hidden to the chat area, with the chat
     * list's height. onMsg feeds rankLayout and starRankLayout their request results.
     */
    public RoomRankLayout rankLayout;

    public RoomStarRankLayout starRankLayout;

    /**
     * Created in onActivityCreated. onRoomInfoInited gives it the anchor only if it already exists
     * at that moment.
     */
    public RoomHonorLayout honorLayout;

    /**
     * The combo button's container. showContinueGift shows it, and handler message 800 hides it.
     */
    public View continueGiftLayout;

    public View continueSunContent;

    public View plusShineIcon;

    public View guideView;

    public View maskView;

    public View popupView;

    public RoundProgressBar giftComboProgress;

    public MarqueeView giftMarquee;

    /**
     * Played on every showContinueGift. It stays null when the combo views are missing, and
     * showContinueGift then shows the layout without animating.
     */
    public Animation slideInAnim;

    public final Rect hitRect = new Rect();

    // ---------------------------------------------------------------- 弹出层和对话框

    public RoomPopupManager popManager;
    /** The room's red packets waiting to be grabbed, made when the first one comes. */
    public RedPacketManager redPacketManager;

    /**
     * A single menu callback built with the fragment, so it exists before any popup opens.
     */
    public PopupLayout.PopCallback popCallbackHolder = new MenuClickListener(this);

    /**
     * Built in onActivityCreated around the micSelected object of that moment. openPanel
     * re-targets it each time it opens.
     */
    public GiftPopLayout giftPop;

    public PanelPopLayout kickPop;

    public GuardPopup vipPop;

    /**
     * The room info popup, built by the first showRoomInfo and reused afterwards. onMsg passes it
     * guard, follow and car results only while it exists.
     */
    public RoomInfoPop invitePop;

    /**
     * The private message layer, created by the first openIm on rootLayout. isChatShown needs it
     * to be non-null.
     */
    public DanmakuManager imPop;

    /**
     * The last dialog opened by the guard, notice or force-exit paths. Each new one overwrites the
     * field, so onDestroy can dismiss only the latest.
     */
    public Dialog currentDialog;

    public Dialog dialog;

    public Dialog sunDialog;

    public Dialog inviteVipDialog;

    public InviteVipInfo inviteVipInfo;

    public LoadingDialog loadingDialog;

    /**
     * Sends the follow, announcement, host, app-init and car requests. It is released in
     * onDestroy.
     */
    public SnsManager snsPanel = new SnsManager();

    /**
     * Exists only when the layout's mic icon sits inside a CustomHeightLayout. onEventData reports
     * every message as unhandled while it is null.
     */
    public MicController2 micManager;

    /**
     * Built only when the layout has R.id.top_icons. It is released in onDestroy.
     */
    public TopIconsBar micViewManager;

    public RoomH5GameLayout h5GameLayout;

    public RoomBannerWebManager bannerManager;

    /**
     * Present only when R.id.mem_layout is a MicListView. switchTab and refreshRoom check it
     * before letting the viewer tab replace the chat list.
     */
    public MicListView memberView;

    public ArrayList pubMessageList;

    public int pubPageCount;

    // ---------------------------------------------------------------- 状态

    public Handler handler = new RoomHandler();

    /**
     * The presenter from getPresenter, taken in onCreate before onActivityCreated hands it to the
     * mic controller and the member list. sendTextMessage and sendRoomMessage send nothing while
     * it is null.
     */
    public com.galmeto.kkcommon.room.RoomCallback socketManager;

    /**
     * The member addressed in chat. sendTextMessage matches an "@" plus its nickname, and
     * onNickChanged keeps that nickname current.
     */
    public RoomMember chatTarget = new RoomMember();

    /**
     * Filled by addMicUser, which adds each member at most once as judged by contains.
     */
    public ArrayList<RoomMember> chatToList = new ArrayList<RoomMember>();

    /**
     * The gift receiver. It starts as an empty member and onRoomInfoInited mutates it in place
     * into the anchor. showIntegralGiftDialog replaces the object, and the gift panel only sees
     * that replacement at the next openPanel.
     */
    public RoomMember micSelected = new RoomMember();

    /**
     * The gift and count from the last onSendGift; giftType holds that count.
     */
    public Gift giftInfo;

    public int giftType;

    public int popupRoomId;

    public long popupUserId;

    public int popupCount;

    public int hiddenFlag;

    public int keyboardHeight;

    public int sunshineAnimCount;

    public boolean chatBarAnimating;

    /**
     * Set true when openPanel shows the gift panel and false by hideChatTabs. isChatShown also
     * needs imPop.
     */
    public boolean chatTabActive;

    public boolean closeFlag;

    public boolean isLandscapeTab;

    // 游客（要先登录）：进房时的登录状态，登录或登出后由 onMsg(2036) 刷新
    public boolean isLoggedInCache = AppSettings.getInstance().isGuest();

    public boolean isStealth;

    public boolean pendingChatFlag;

    /**
     * showRoomInfo sets it each time the popup opens, to true when the user is not in stealth
     * mode.
     */
    public boolean roomClosed;

    public boolean roomFlagTab;

    public boolean sunFlag;

    public boolean sunshineFlag;

    public boolean visibleFlag = true;

    private String listenerKey;

    // ---------------------------------------------------------------- 子类提供

    protected abstract View onCreateRoomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Called in onActivityCreated after the toolbar listeners, so a subclass can override those
     * clicks. At that point the chat list, tabs and member list are not built yet.
     */
    protected abstract void initRoomViews();

    /**
     * Called once the chat list and song panel exist. It may return null.
     */
    protected abstract BaseChatPanel getChatPanel();

    /**
     * Returning null skips the game list request and leaves moreView null, so the more tab then
     * never replaces the chat list.
     */
    protected abstract MicControlView createPreciousBox();

    /**
     * Runs last in onActivityCreated, after all shared wiring and just before notifyViewCreated.
     */
    protected void setupOptionalViews() {
    }

    /**
     * Runs at the end of onDestroy, after the shared managers have been released.
     */
    protected void resetOptionalViews() {
    }

    /**
     * Supplies the icon URL for the gift line in onRoomStateMessage. The default null adds the
     * line without one.
     */
    protected String getGiftUrl(RoomStateMessage stateMessage) {
        return null;
    }

    // ---------------------------------------------------------------- 生命周期

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken here, before onActivityCreated passes socketManager to the mic controller and the
        // member list.
        socketManager = getPresenter();
        // This roomInfo is provisional. onRoomInfoInited replaces it once the room's details
        // arrive.
        if (getRoom() != null) {
            roomId = getRoom().getRoomId();
            roomInfo = getRoom().getRoomInfo();
        }
        // onDestroy removes exactly this registration by its key, then clears the key so a second
        // removal cannot happen.
        listenerKey = MessageCenter.getInstance().addListener(this);
        // 连送结束时取的待发统计（GiftComboListener.onEnd）
        PendingStatQueue.init();
    }

    @Override
    public void onRoomInfoInited() {
        // The room info is the room's anchor, read with RoomOwnerParser's pairing (userId in balance).
        roomInfo = roomOwnerInfo = getRoom().getRoomInfo();
        // Gifts go to the anchor until another member is picked (nickname kept in thumbnail).
        micSelected.setUserId(roomOwnerInfo.getBalance());
        micSelected.setNickname(roomOwnerInfo.getThumbnail());
        // The same id and nickname under the names the room info popup reads (getUserId, getNickName).
        roomOwnerInfo.setUserId(roomOwnerInfo.getBalance());
        roomOwnerInfo.setNickName(roomOwnerInfo.getThumbnail());
        // The honor panel's title names the anchor.
        if (honorLayout != null) {
            honorLayout.setRoomInfo(roomOwnerInfo);
        }
        // super runs after the anchor fields are filled, so whatever it triggers sees the copied
        // id and nickname.
        super.onRoomInfoInited();
    }

    /**
     * Keeps the subclass's view for findView. If it is not a ViewGroup, rootLayout stays null and
     * every addView below is skipped.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = onCreateRoomView(inflater, container, savedInstanceState);
        if (contentView instanceof ViewGroup) {
            rootLayout = (ViewGroup) contentView;
        }
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a content view there is no popup manager. openPanel, showRoomInfo and the red
        // packet path then do nothing.
        if (contentView != null) {
            // The gift panel and the other room popups open through the room's player.
            player = popManager = new RoomPopupManager(contentView);
        }
        loadingDialog = new LoadingDialog(getRoom());
        // The panel holds the current micSelected object. When onRoomInfoInited later mutates that
        // same object, the anchor appears in the panel without rebuilding it.
        giftPop = new GiftPopLayout(getRoom(), micSelected);
        giftPop.setOnGiftSendListener(new GiftSendListener(this));
        giftPop.setOnUserSelectedListener(new SelectedUserListener(this));
        // 工具栏（礼物、视频区、房间信息）的点击交给 ToolbarClickListener（转屏图标归顶部图标栏）
        View.OnClickListener toolbarListener = new ToolbarClickListener(this);
        // An id missing from the subclass layout is skipped, so each toolbar view is optional.
        for (int id : new int[] {R.id.gift_icon_click, R.id.top_view, R.id.no_video_bg, R.id.room_info_icon}) {
            if (findView(id) != null) {
                findView(id).setOnClickListener(toolbarListener);
            }
        }
        // after the toolbar: a room's own listener on these views (the game room's room info icon) stays
        initRoomViews();
        // 连送：小额礼物送出后显示连送按钮，点它再送一次（GiftComboListener），倒计时完了收起
        continueGiftLayout = findView(R.id.continue_gift_layout);
        giftComboProgress = (RoundProgressBar) findView(R.id.gift_combo_propgress);
        final GiftComboBtn comboBtn = (GiftComboBtn) findView(R.id.gift_combo_btn);
        // Both the container and the button must exist. Otherwise nothing is wired and slideInAnim
        // stays null.
        if (continueGiftLayout != null && comboBtn != null) {
            comboBtn.setListener(new GiftComboListener(this));
            // 第一下开始连送的倒计时（之后按钮自己接点击）；连送中不再按显示时的时限收起
            continueGiftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.removeMessages(800);
                    comboBtn.start();
                }
            });
            // Loaded once here and reused for every showContinueGift.
            slideInAnim = AnimationUtils.loadAnimation(getRoom(), R.anim.kk_right_in);
            slideInAnim.setAnimationListener(new ViewClickableAnimationListener(this));
        }
        // 公聊列表：聊天、礼物和系统消息都加到这里
        chatProcesser = new WebViewProcesser(this, true, false, new MessageHistoryClickListener(this));
        chatProcesser.setNameClickListener(new FriendNameClickListener(this));
        chatProcesser.setOnUrlClickListner(new UrlClickListener(this));
        chatProcesser.setChatBodyClickListener(new HornClickListener(this));
        // This view is the one whose visibility the tabs, handler messages and openGame toggle.
        chatContentLayout = chatProcesser.getView();
        // 榜单、周星榜和荣誉面板在公聊列表那处打开（公聊只是隐去，位置留着）
        FrameLayout chatArea = new FrameLayout(getRoom());
        chatArea.addView(chatContentLayout);
        if (rootLayout != null) {
            rootLayout.addView(chatArea);
        }
        // 点歌面板：和公聊列表占同一处，点歌时换上来
        choiceSongLayout = new ChoiceSongLayout(getRoom(), new RoomSendCallback(this));
        choiceSongLayout.setVisibility(View.GONE);
        choiceSongLayout.setShowContentListener(new RefreshCallbackImpl(this));
        if (rootLayout != null) {
            rootLayout.addView(choiceSongLayout);
        }
        chatBar = getChatPanel();
        // 功能表格（红包、连麦、分享、群聊、游戏……）放进房间视图
        MicControlView box = createPreciousBox();
        if (rootLayout != null && box != null) {
            rootLayout.addView(box.getView());
            // The game list is requested only when the feature box was attached.
            loadSnsData();
            moreView = box.getView();
        }
        // 连麦：布局里有连麦按钮时，用放按钮的视频区域建连麦控制，麦序变化告诉功能表格
        View micIcon = findView(R.id.mic_icon);
        if (micIcon != null && micIcon.getParent() instanceof CustomHeightLayout) {
            micManager = new MicController2(getRoom(), (CustomHeightLayout) micIcon.getParent(), socketManager);
            micManager.setListener(new ChatMessageListener(this));
            // Mic mode changes reach the feature box only when the subclass supplied one.
            if (box != null) {
                micManager.setModeListener(box.getMicToControlCallBack());
            }
        }
        // 观众和麦上成员的列表：布局里有时接上；连麦控制的麦序变化交给它（连麦控制读它的麦上成员）
        View members = findView(R.id.mem_layout);
        if (members instanceof MicListView) {
            memberView = (MicListView) members;
            memberView.setRoomId(roomId);
            memberView.setSocketMessageManager(socketManager);
            memberView.setOnIconClickListener(new IconClickListener(this));
            memberView.setNameClickListener(new FriendNameClickListener(this));
            // The list starts empty. Its first page is requested when the viewer tab opens.
            memberView.clearMembers();
            if (micManager != null) {
                micManager.setMicListListener(memberView.getMicToMemberCallBack());
            }
        }
        // 标签：公聊（0，TagClickListener 读标签上的序号）和观众（2，ShopClickListener 打开观众列表），指示条在选中的标签下
        tabPub = findView(R.id.room_tab_pub);
        tabViewer = findView(R.id.room_tab_viewer);
        tabIndexView = findView(R.id.mark);
        // Both tabs must exist. A layout with only one of them gets no listener on either.
        if (tabPub != null && tabViewer != null) {
            // TagClickListener reads this tag back, so it must equal the currentTab value for the
            // tab.
            tabPub.setTag(0);
            tabPub.setOnClickListener(new TagClickListener(this));
            tabViewer.setOnClickListener(new ShopClickListener(this));
        }
        // 更多标签（3）：功能表格和游戏列表在公聊那处显示（有这个标签的房间，表格平时收起）
        tabMore = findView(R.id.room_tab_more);
        if (tabMore != null) {
            tabMore.setTag(3);
            tabMore.setOnClickListener(new TagClickListener(this));
            if (moreView != null) {
                moreView.setVisibility(View.GONE);
            }
        }
        // 功能表格的榜单（4）、周星榜（5）和荣誉（6）面板：隐藏着放进房间视图，由表格按钮打开
        rankLayout = new RoomRankLayout(getRoom());
        starRankLayout = new RoomStarRankLayout(getRoom());
        honorLayout = new RoomHonorLayout(getRoom());
        rankLayout.setVisibility(View.GONE);
        starRankLayout.setVisibility(View.GONE);
        honorLayout.setVisibility(View.GONE);
        rankLayout.setShowContentListener(new RoomRefreshListenerB(this));
        starRankLayout.setShowContentListener(new RoomRefreshListenerC(this));
        honorLayout.setShowContentListener(new RefreshCallback(this));
        // Read without a null check, so the chat view must already carry layout params. The three
        // panels take its height so they cover exactly the chat list's space.
        int chatHeight = chatContentLayout.getLayoutParams().height;
        chatArea.addView(rankLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, chatHeight));
        chatArea.addView(starRankLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, chatHeight));
        chatArea.addView(honorLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, chatHeight));
        // 房间里的 H5 游戏（功能表格的游戏在这里打开）和房间活动的横幅：布局里有时接上
        h5GameLayout = (RoomH5GameLayout) findView(R.id.room_h5_game_layout);
        if (h5GameLayout != null) {
            h5GameLayout.setShowContentListener(new RoomRefreshListenerA(this));
        }
        View activityView = findView(R.id.room_activity_view);
        if (activityView != null) {
            bannerManager = new RoomBannerWebManager(getRoom(), activityView);
            // A banner tap opens the activity page with this room's id.
            bannerManager.setCallback(url -> openRoomActivities(url));
            bannerManager.loadBanner(roomId, 0);
        }
        // 顶部图标（返回、分享、退出、转屏）：布局里有时建起来，点击交给 RoomBackListener
        if (findView(R.id.top_icons) != null) {
            micViewManager = new TopIconsBar(contentView, 1);
            micViewManager.setListener(new RoomBackListener(this));
        }
        setupOptionalViews();
        // Called last, so anything it notifies finds every shared and subclass view in place.
        notifyViewCreated();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed first, so no app message reaches the panels released below.
        if (listenerKey != null) {
            MessageCenter.getInstance().removeListener(listenerKey);
            listenerKey = null;
        }
        if (handler != null) {
            // A null token removes every queued message and runnable. That includes the 800 combo
            // timeout and the posted song and red packet runnables that would otherwise touch
            // released views.
            handler.removeCallbacksAndMessages(null);
        }
        if (snsPanel != null) {
            snsPanel.release();
        }
        if (micViewManager != null) {
            micViewManager.release();
        }
        if (h5GameLayout != null) {
            h5GameLayout.onDestroy();
        }
        if (bannerManager != null) {
            bannerManager.release();
        }
        if (micManager != null) {
            micManager.destroy();
        }
        if (popManager != null) {
            popManager.release();
        }
        // Exists only if a red packet has arrived in this room.
        if (redPacketManager != null) {
            redPacketManager.release();
        }
        if (rankLayout != null) {
            rankLayout.onDestroy();
        }
        if (starRankLayout != null) {
            starRankLayout.release();
        }
        if (honorLayout != null) {
            honorLayout.release();
        }
        // Only the latest tracked dialog is closed here. Kick dialogs and earlier dialogs are not
        // tracked.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        resetOptionalViews();
    }

    /**
     * Returns null before onCreateView or when the id is absent, so every caller checks the
     * result.
     */
    public View findView(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    public View getRootView() {
        return contentView;
    }

    public Context getRoomContext() {
        return getRoom();
    }

    /**
     * Returns 0 when the activity is gone. Otherwise it is the room source, which openRedPacket
     * also sends as roomSource.
     */
    public int getRoomType() {
        return getRoom() == null ? 0 : getRoom().getRoomSource();
    }

    @Override
    public int getFragmentType() {
        return 4;
    }

    /**
     * Builds a new handler bound to this fragment on every call.
     */
    @Override
    public MessageListener2 getFragmentDelegate() {
        return new RoomSnsMessageHandler(this);
    }

    @Override
    public void onLayoutAdded() {
    }

    @Override
    public void onMsg(AppMessage msg) {
        // 登录或登出后刷新缓存的登录状态
        if (msg.getMessageType() == 2036) {
            isLoggedInCache = AppSettings.getInstance().isGuest();
        }
        // QQ 和 QQ 空间分享的结果（10086，QqShareListener 等发给监听者的）：像微博分享的 10082 一样提示成败
        if (msg.getMessageType() == 10086) {
            CommonUtils.showShortToast(getRoom(), getString(R.string.kk_room_share_qq)
                    + getString(msg.getResultCode() == 0 ? R.string.kk_room_share_success : R.string.kk_room_share_failed));
        }
        // 房间信息：守护种类、关注的结果、停车位要的自己的座驾
        if (invitePop != null) {
            // Each result counts only with result code 0. The follow result must also name the
            // current anchor, compared after narrowing the anchor's user id to int.
            if (msg.getMessageType() == 20031001 && msg.getResultCode() == 0) {
                // The guard list kept here is what showGuardBuyDialog later looks up by level.
                invitePop.setGuardTypes((List<RoomDetailInfo>) msg.getData());
            } else if (msg.getMessageType() == 10003001 && msg.getResultCode() == 0
                    && roomOwnerInfo != null && msg.getIntParam() == (int) roomOwnerInfo.getUserId()) {
                CommonUtils.showShortToastRes(getRoom(), R.string.kk_follow_success);
                invitePop.setFollowing(true);
            } else if (msg.getMessageType() == 10005013 && msg.getResultCode() == 0) {
                invitePop.onCars((List<?>) msg.getData(), AppSettings.getInstance().getUserId());
            }
        }
        // 榜单和周星榜的 HTTP 结果
        if (rankLayout != null) {
            rankLayout.onMsg(msg);
        }
        if (starRankLayout != null) {
            starRankLayout.onRankResult(msg);
        }
    }

    /**
     * When the extra is absent roomId is untouched, and getLongExtra's fallback is the current
     * roomId as well.
     */
    public void handleIntent(Intent reason) {
        if (reason != null && reason.hasExtra("roomId")) {
            roomId = reason.getLongExtra("roomId", roomId);
        }
    }

    // ---------------------------------------------------------------- RoomEventListener

    @Override
    public void onPlayState(int state, boolean isOnKKRoom, long time) {
        // Player state can arrive off the main thread, so the mode switch is run on the activity's
        // UI thread.
        getRoom().runOnUiThread(new ModeSwitchRunnable(this, state));
    }

    @Override
    public void onIntent(Intent intent) {
        handleIntent(intent);
    }

    @Override
    public int getPrimaryType() {
        return getRoomType();
    }

    @Override
    public int getSecondaryType() {
        return 0;
    }

    @Override
    public void onStopAction() {
    }

    @Override
    public void onBackAction() {
        // Back only closes an open popup and does nothing when none is showing.
        if (popManager != null && popManager.isShowing()) {
            popManager.dismiss();
        }
    }

    @Override
    public void onForwardAction() {
    }

    @Override
    public void onResumeAction() {
    }

    @Override
    public void onPauseAction() {
    }

    @Override
    public void onSocketUrlReady() {
    }

    @Override
    public void onSocketUrlStart() {
    }

    /**
     * The spinner appears only when a subclass set both loadingIcon and loadingAnimation.
     * onConnected later stops the animation but leaves the icon visible, while onStreamLoadFailed
     * stops it and hides the icon.
     */
    @Override
    public void onPlayPrepare() {
        if (loadingIcon != null && loadingAnimation != null) {
            loadingIcon.setVisibility(View.VISIBLE);
            loadingAnimation.start();
        }
    }

    @Override
    public void onStreamLoadFailed() {
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        if (loadingIcon != null) {
            loadingIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNetworkBlock() {
    }

    @Override
    public void onResumeDiff() {
    }

    @Override
    public void onProgress(int p) {
    }

    @Override
    public void onError(int e) {
        LogUtils2.error(TAG, "room error " + e);
        // 2：没有这个房间（取房间地址的回答），同游戏房间一样提示；可能在工作线程上，交给 handler
        if (e == 2 && isLogEnabled()) {
            // obtainMessage puts the string resource in arg1, where case 1 reads it. Nothing is
            // shown unless isLogEnabled() is true.
            handler.obtainMessage(1, R.string.kk_room_not_exists, 0).sendToTarget();
        }
    }

    /** The back key: nothing of this room holds it, so the room leaves (returning true kept back from ever leaving it). */
    @Override
    public boolean onToggle(boolean status) {
        return false;
    }

    @Override
    public void onFlagChanged(boolean remote) {
    }

    // ---------------------------------------------------------------- 登录

    public boolean isLoggedIn() {
        // Returns AppSettings' isGuest flag, the same value the guest checks in this class test.
        return AppSettings.getInstance().isGuest();
    }

    public boolean isStealthMode() {
        return AppSettings.getInstance().isStealth();
    }

    /**
     * Every guest check in this class ends here, and it always asks to come back to this room.
     */
    public void showLoginPop() {
        requestLogin(true);
    }

    public void requestLogin() {
        requestLogin(true);
    }

    /**
     * 打开登录页，登录后回到本房间。
     */
    public void requestLogin(boolean backToRoom) {
        if (getRoom() == null) {
            return;
        }
        try {
            // The login page is looked up by class name at run time. If the class is absent, the
            // exception is only printed and no page opens.
            Intent intent = new Intent(getRoom(), Class.forName("com.galmeto.meshow.account.UserLogin"));
            // The extras carry this activity's class name and the current roomId for the way back.
            if (backToRoom) {
                intent.putExtra("backClass", getRoom().getClass().getName());
                intent.putExtra("roomId", roomId);
            }
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 游客要先登录：记下动作、弹出登录并返回 true；已登录返回 false，由调用方继续。
     */
    public boolean checkAndRun(RoomCallback action) {
        // A user who is not a guest gets false, and pendingAction is left as it was.
        if (AppSettings.getInstance().isGuest()) {
            pendingAction = action;
            showLoginPop();
            return true;
        }
        return false;
    }

    public boolean interceptAction(RoomCallback action) {
        return checkAndRun(action);
    }

    // ---------------------------------------------------------------- 标签和聊天栏

    public void switchTab(int tab) {
        // currentTab is set first, so the posted AlignMarginRunnable and any later refreshRoom
        // read the new tab.
        currentTab = tab;
        changeTabColors(tab, 0);
        // 观众标签换上观众列表并要它的第一页（10010206），别的标签换回公聊
        if (memberView != null) {
            memberView.getView().setVisibility(tab == 2 ? View.VISIBLE : View.GONE);
            // Tab 2 hides the chat list only when a member list exists. Any other tab makes it
            // visible here.
            setChatLayoutGone(chatContentLayout, tab == 2);
            if (tab == 2) {
                // 从第一段重新要：先清掉上次拿到的观众（走了的人不留在列表里，人数和行数对得上）
                memberView.onActivityPaused();
                memberView.updateSpeaking(0, 10);
            }
        }
        // 更多标签换上功能表格
        if (tabMore != null && moreView != null) {
            moreView.setVisibility(tab == 3 ? View.VISIBLE : View.GONE);
            // Same condition as refreshRoom. Because && binds tighter than ||, chat hides for tab
            // 3, or for tab 2 with a member list. For example, tab 0 shows chat, and tab 2 without
            // memberView also shows it.
            setChatLayoutGone(chatContentLayout, tab == 3 || tab == 2 && memberView != null);
        }
        if (handler != null) {
            // Posted, so it runs after this method returns and the visibility changes above are in
            // place.
            handler.post(new AlignMarginRunnable(this, tab));
        }
    }

    public int getActiveChatTab() {
        return currentTab;
    }

    /**
     * The array index equals the tab number and slot 1 is null, so tab 1 deselects every tab. For
     * example, tab 3 selects tabMore and deselects tabPub and tabViewer.
     */
    protected void changeTabColors(int tab, int state) {
        View[] tabs = {tabPub, null, tabViewer, tabMore};
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] != null) {
                tabs[i].setSelected(i == tab);
            }
        }
    }

    public boolean isLastTabSaved() {
        return currentTab == 0;
    }

    public void setTabMoreDotVisible(int visible) {
        if (tabMoreDot != null) {
            tabMoreDot.setVisibility(visible);
        }
    }

    public void setChatLayoutGone(View layout, boolean gone) {
        if (layout != null) {
            layout.setVisibility(gone ? View.GONE : View.VISIBLE);
        }
    }

    public boolean isChatShown() {
        return imPop != null && chatTabActive;
    }

    public boolean isChatTabShown() {
        return chatTabActive;
    }

    public void setChatBarShown(boolean shown) {
        if (shown) {
            showChatBar();
        } else {
            hideChatBar();
        }
    }

    public void showChatBar() {
        if (chatBarView != null) {
            chatBarView.setVisibility(View.VISIBLE);
        }
    }

    public void hideChatBar() {
        if (chatBarView != null) {
            chatBarView.setVisibility(View.GONE);
        }
    }

    /**
     * Posts 792 with arg1 = 1, which the handler turns into GONE for the public chat list.
     */
    public void sendShowChatBar() {
        if (handler != null) {
            Message m = handler.obtainMessage(792);
            m.arg1 = 1;
            handler.sendMessage(m);
        }
    }

    /**
     * Posts 793, which the handler turns into VISIBLE for the public chat list.
     */
    public void sendHideChatBar() {
        if (handler != null) {
            handler.sendEmptyMessage(793);
        }
    }

    /**
     * Clears chatTabActive and closes the edit panel, then queues 793 so the chat list comes back.
     */
    public void hideChatTabs() {
        chatTabActive = false;
        if (chatBar != null) {
            chatBar.hideEditPanel();
        }
        sendHideChatBar();
    }

    public void hideChat() {
        setChatLayoutGone(chatContentLayout, true);
    }

    public void setChatMode(int mode, boolean showPanel) {
        if (chatBar != null) {
            if (showPanel) {
                chatBar.showEditPanel();
            } else {
                chatBar.hideEditPanel();
            }
        }
    }

    /**
     * Scrolls the whole room content to an absolute vertical offset. Passing 0 restores the normal
     * position.
     */
    public void updateLayoutOffset(int offset) {
        if (rootLayout != null) {
            rootLayout.scrollTo(0, offset);
        }
    }

    public void sendTextMessage(String text) {
        // Empty text or a missing presenter sends nothing.
        if (TextUtils.isEmpty(text) || socketManager == null) {
            return;
        }
        // 对某人说的是以“@他的昵称”开头的一句（BaseChatPanel.setChatTarget 放进输入框的），别的发给所有人
        boolean toTarget = !TextUtils.isEmpty(chatTarget.getNickname()) && text.startsWith("@" + chatTarget.getNickname());
        // For example, with target nickname "star", "@star hi" goes to the target's user id, while
        // "hi @star" goes to 0, which is everyone.
        socketManager.sendMessage(MessageBuilder.chatMessage(0, toTarget ? chatTarget.getUserId() : 0, text, 0, 0));
    }

    /**
     * Negative numbers are dropped. Others go out as plain text, which never starts with "@", so
     * they are never addressed to the target.
     */
    public void sendNumber(int number) {
        if (number >= 0) {
            sendTextMessage(String.valueOf(number));
        }
    }

    /**
     * 喇叭发送的入口：没有登录先登录。
     */
    public void sendHorn() {
        // A logged-in user gets the chat bar's edit panel.
        if (AppSettings.getInstance().isGuest()) {
            showLoginPop();
        } else if (chatBar != null) {
            chatBar.showEditPanel();
        }
    }

    public boolean canSendHorn() {
        return !AppSettings.getInstance().isGuest();
    }

    /**
     * Showing the horn panel switches back to the public chat tab.
     */
    public void onHornPanelShown() {
        switchTab(0);
    }

    public void showNotVipTips() {
        CommonUtils.showShortToastRes(getRoom(), R.string.kk_room_emo_vip);
    }

    // ---------------------------------------------------------------- 送礼

    public void startGiftPanel(int tab) {
        openPanel(true);
    }

    /**
     * Re-targets the panel at micSelected each time, because the field may have been replaced
     * since the panel was built. With show false, the content and dismiss listener are set but
     * nothing appears and chatTabActive is untouched.
     */
    public void openPanel(boolean show) {
        if (giftPop == null || player == null) {
            return;
        }
        giftPop.setTarget(micSelected);
        player.setContent(giftPop);
        player.setOnDismissListener(new PopupDismissRestoreListener(this));
        if (show) {
            player.showAt(Gravity.BOTTOM);
            chatTabActive = true;
        }
    }

    /**
     * 送出后显示连送按钮，一段时间不点自动收起（消息 800）。
     */
    public void showContinueGift() {
        // Each call restarts the 5000 ms timeout, and removeMessages first means only the latest
        // send's countdown counts. For example, sends at 0 s and 3 s hide the button at 8 s, not
        // at 5 s.
        if (continueGiftLayout != null) {
            continueGiftLayout.setVisibility(View.VISIBLE);
            if (slideInAnim != null) {
                continueGiftLayout.startAnimation(slideInAnim);
            }
        }
        if (handler != null) {
            handler.removeMessages(800);
            handler.sendEmptyMessageDelayed(800, 5000);
        }
    }

    public void onGiftNumShow() {
    }

    protected void onGiftNumHide(int count) {
    }

    /**
     * Only records the gift and count; nothing is sent from here.
     */
    public void onSendGift(Gift gift, int count) {
        giftInfo = gift;
        giftType = count;
    }

    public void onGiftCountChanged(int giftId, int count) {
    }

    /**
     * This base class only replaces the gift receiver. The panel picks up the new member at the
     * next openPanel.
     */
    public void showIntegralGiftDialog(RoomMember member) {
        micSelected = member;
    }

    public void onItemClicked(ItemInfo item) {
        // 使用选中的座驾
        if (item != null) {
            snsPanel.send(HttpManager.getInstance().createRoomKickRequest(item.id));
        }
    }

    // ---------------------------------------------------------------- 房间事件（子类可覆盖）

    /**
     * 送礼成功（10010208）：礼物连击条上显示送礼人、收礼人、礼物和图标；送给房间（主播）时不写收礼人。
     */
    public void onRoomStateMessage(RoomStateMessage message) {
        // Needs a success code and both sender and receiver, so a failed send adds no line. The
        // gift name fills two arguments, and the icon URL comes from the subclass's getGiftUrl.
        if (chatProcesser != null && message != null && message.getResultCode() == 0
                && message.getSender() != null && message.getReceiver() != null) {
            chatProcesser.addGiftMessage(new ComboProgressListener(this), roomId, message.getSender(), message.getReceiver(),
                    message.getGiftCount(), message.getPrice(), message.getGiftName(), message.getGiftName(),
                    getGiftUrl(message), null, 1);
        }
    }

    protected void onWorkStatusChanged(int workStatus, int stealth) {
    }

    protected void onLiveStatusChanged(int liveStatus, int reason) {
    }

    protected void onActivityStatusChanged(int onlineTime, int activityStatus) {
    }

    public void refreshRoomViews() {
    }

    public void noopRoomInit() {
    }

    public void onAwardInfo(AwardInfo info) {
    }

    public void onGetList(ArrayList<RedPacketGift> packetGifts) {
    }

    public void onGetPopList(ArrayList<RedPacketPop> packetGifts) {
    }

    public void onGiftChanged(RedPacketGift gift) {
    }

    public void onGetListResult(ArrayList<RedPacketGift> redPacketGifts, String errorCode) {
    }

    public void onGiftGrabbed(RedPacketGift gift) {
    }

    /**
     * A tap on the video area closes an open popup first. Only when none is open does it fold the
     * chat tabs.
     */
    protected void onSurfaceClick() {
        if (popManager != null && popManager.isShowing()) {
            popManager.dismiss();
        } else {
            hideChatTabs();
        }
    }

    public void onAttentionClick() {
        onFollowClick();
    }

    public void onFollowClick() {
        // 关注主播（10003001），结果经消息中心回来
        if (roomId > 0) {
            snsPanel.send(HttpManager.getInstance().createFanCountRequest(roomId));
        }
    }

    /**
     * 聊天区按所选标签重新显示（更多、观众标签仍是它们的表格和列表，同 switchTab）：顶栏 onShowStart（与 hideChat 成对）、转屏后，以及榜单等面板关闭时（它们的 showContentListener）。
     */
    public void refreshRoom() {
        // For example, tab 3 with a feature box keeps chat hidden. Tab 0 makes it visible again
        // after hideChat, or after openGame hid it for the H5 layer.
        setChatLayoutGone(chatContentLayout, currentTab == 3 && moreView != null || currentTab == 2 && memberView != null);
    }

    public void onRoomExit() {
        if (getPresenter() != null) {
            getPresenter().exitRoom();
        }
    }

    /**
     * Needs both the popup manager and the anchor, so it does nothing before onRoomInfoInited.
     */
    public void showRoomInfo() {
        if (popManager == null || roomOwnerInfo == null) {
            return;
        }
        // 房间信息：主播（关注）、守护席位、停车位，返回键先问游客要不要登录
        if (invitePop == null) {
            invitePop = new RoomInfoPop(getRoom(), popManager);
            invitePop.setFollowListener(new SwitchClickListener(this));
            invitePop.setGuardListener(new GuardClickListener(this));
            invitePop.setParkListener(new ParkClickListener(this));
            invitePop.setNoCarCallback(new NoCarDialogListener(this));
            invitePop.setBackInterceptor(new PopBackInterceptor(this));
            invitePop.setBackListener(new PopBackListener(this));
        }
        // 守护席位：隐身时 GuardClickListener 只提示，否则打开购买框
        roomClosed = !isStealthMode();
        // The follow state is read from local settings by the anchor's user id, which
        // onRoomInfoInited filled in.
        invitePop.setAnchor(roomOwnerInfo, AppSettings.getInstance().isFollowing(roomOwnerInfo.getUserId()));
        popManager.setContent(invitePop);
        popManager.showAtTop(Gravity.TOP);
        // 守护种类（20031001）和主播的守护（20031003），结果经消息中心回到 onMsg
        snsPanel.send(HttpManager.getInstance().createAnnouncementRequest());
        snsPanel.send(HttpManager.getInstance().createRoomHostRequest(roomId));
    }

    public void showMemberList() {
        switchTab(2);
    }

    public void showGuardHint() {
        CommonUtils.showShortToastRes(getRoom(), R.string.kk_room_guard_buy_stealth_hint);
    }

    /**
     * level selects a guard type from the list onMsg gave the popup. Before that list arrives,
     * guard is null and only the full-seat hint can show.
     */
    public void showGuardBuyDialog(int level, boolean isSeatFull) {
        RoomDetailInfo guard = invitePop == null ? null : invitePop.getGuardType(level);
        if (isSeatFull) {
            CommonUtils.showShortToastRes(getRoom(), R.string.kk_room_guard_seat_full);
        } else if (guard != null && guard.getItems() != null && !guard.getItems().isEmpty()) {
            // 守护一个月：价格是第一档，确定时买（20031002），结果（余额）经消息中心回到 onMsg
            CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(getRoom());
            builder.setMessage(getString(R.string.kk_room_info_guard_dialog, guard.getRoomName(), guard.getItems().get(0).getScore()));
            builder.setPositiveButton(R.string.kk_ok, new GuardBuyListener(this, guard.getRoomType(), guard.getItems().get(0).getType()));
            builder.setNegativeButton(R.string.kk_cancel, new SimpleDismissListener(this));
            // Kept in currentDialog so onDestroy can dismiss it.
            currentDialog = builder.create();
            currentDialog.show();
        }
    }

    /**
     * 踢人/禁言确认框，确定时把 content 发给房间。
     */
    public Dialog showKickDialog(String nickname, String content) {
        // 进房结果（onLoginMessage）不带昵称，在 socket 线程上到达：没有要确认的；
        // 进房以后阳光计时的查询才有人答（进房前发的被丢掉）
        if (nickname == null && roomCallback != null) {
            roomCallback.start2(false);
        }
        // A null nickname returns null after the call above, so callers must accept a null dialog.
        if (getRoom() == null || nickname == null) {
            return null;
        }
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(getRoom());
        builder.setMessage(nickname == null ? "" : nickname);
        builder.setPositiveButton(R.string.kk_ok, new ConfirmDialogListener(this, content));
        builder.setNegativeButton(R.string.kk_cancel, new SimpleDismissListener(this));
        // Not stored in currentDialog, so onDestroy does not dismiss it. The caller gets it back
        // instead.
        CustomDialog kickDialog = builder.create();
        kickDialog.show();
        return kickDialog;
    }

    // ---------------------------------------------------------------- 用户和弹出层

    public PopupLayout createFriendPopup(String nickname, long userId, boolean isSpeak, RoomMember member) {
        return new PopupLayout(getRoom(), nickname, userId, isSpeak, member);
    }

    /**
     * openLink is passed on as createFriendPopup's isSpeak argument.
     */
    public PopupLayout createUserInfoPop(String nickname, long userId, boolean openLink, RoomMember member) {
        return createFriendPopup(nickname, userId, openLink, member);
    }

    /**
     * A member already in the list is not added again, but message 144 is posted on every call,
     * even for a null member.
     */
    public void addMicUser(RoomMember member) {
        if (member != null && !chatToList.contains(member)) {
            chatToList.add(member);
        }
        MessageCenter.getInstance().postMessage(new AppMessage(144, 0, 0, null, null, member));
    }

    public void openUserCard(long userId) {
        if (getRoom() != null) {
            CommonUtils.openNameCard(getRoom(), userId, false, false);
        }
    }

    public void openIm(long userId) {
        if (AppSettings.getInstance().isGuest()) {
            showLoginPop();
            return;
        }
        // 房间的私信层：会话列表（主播的一行在最上），再打开和这个用户的私聊；私信层关了，公聊列表再显示（ChatShowListener）
        if (imPop == null) {
            imPop = new DanmakuManager(getRoom(), rootLayout);
            imPop.setDismissListener(new ChatShowListener(this));
        }
        // The anchor is set on every open, so details updated after the layer was built still
        // reach it.
        imPop.setInitData(roomOwnerInfo);
        imPop.show().showPopup();
        imPop.openConversation(userId);
    }

    /**
     * Resolved by class name at run time. A missing class is only printed and nothing opens.
     */
    public void openFamilyInfo(int familyId) {
        try {
            Intent intent = new Intent(getRoom(), Class.forName("com.galmeto.meshow.family.FamilyInfoActivity"));
            intent.putExtra("familyId", familyId);
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty URL opens nothing. The title extra is added only when one is given.
     */
    public void openUrlPage(String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(getRoom(), Class.forName("com.galmeto.meshow.ActionWebview"));
            intent.putExtra("ActionWebview.url", url);
            if (title != null) {
                intent.putExtra("ActionWebview.title", title);
            }
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** 房间活动页（如买票）：带着房间号打开。 */
    public void openRoomActivities(String url) {
        if (TextUtils.isEmpty(url) || getRoom() == null) {
            return;
        }
        // Unlike the pages opened by name above, this class is referenced directly.
        Intent intent = new Intent(getRoom(), RoomActivities.class);
        intent.putExtra(RoomActivities.KEY_URL, url);
        intent.putExtra(RoomActivities.KEY_ROOMID, roomId);
        startActivity(intent);
    }

    /**
     * shopType 2 maps to page 0 and anything else to page 1. For example, openVipShop passes 2 and
     * gets page 0, the VIP shop per onOpenShop.
     */
    public void openShop(long roomId, int shopType) {
        RoomUtils.openShopPage(getRoom(), roomId, shopType == 2 ? 0 : 1);
    }

    public void openVipShop() {
        openShop(roomId, 2);
    }

    /**
     * Started from the given activity, not from getRoom.
     */
    public void openFirstPayment(Activity activity) {
        try {
            Intent intent = new Intent(activity, Class.forName("com.galmeto.meshow.fillmoney.ChargePackageGiftActivity"));
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开发红包页。
     */
    public void openRedPacket() {
        // Guests are sent to log in. For others the roomSource extra is getRoomType, which is 0
        // when the activity is gone.
        if (AppSettings.getInstance().isGuest()) {
            showLoginPop();
            return;
        }
        try {
            Intent intent = new Intent(getRoom(), Class.forName("com.galmeto.kkcommon.room.redpackage.RedPacketActivity"));
            intent.putExtra("roomId", roomId);
            intent.putExtra("roomSource", getRoomType());
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void openRoomAudience() {
        switchTab(2);
    }

    /**
     * 进入另一个房间（喇叭、跑道、推送里的房间）。
     */
    public void enterRoom(long roomId, int roomSource, int screenType, String from) {
        // Ids of 0 or less are ignored.
        if (getRoom() == null || roomId <= 0) {
            return;
        }
        LogUtils2.info(TAG, "enterRoom " + roomId + " from " + from);
        CommonUtils.enterRoom(getRoom(), roomId, roomSource, screenType);
    }

    public void openRunwayItem(Long roomId, int roomSource, int screenType, String from) {
        // A null boxed id becomes 0, which enterRoom then ignores.
        enterRoom(roomId == null ? 0L : roomId.longValue(), roomSource, screenType, from);
    }


    // ---------------------------------------------------------------- 房间 socket 事件（RoomSnsMessageHandler 转来）

    public void onConnected() {
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
    }

    public void onException(Exception e) {
        LogUtils2.error(TAG, "socket error " + e);
    }

    public void onError(int code, int messageId) {
        LogUtils2.error(TAG, "room error " + code + " for " + messageId);
        // 余额不足（送礼 20020111、喇叭 50010202），同游戏房间一样提示
        if (code == 20020111 || code == 50010202) {
            // Routed through case 7 of the handler, which shows the toast on its Looper. arg1
            // carries the resource.
            handler.obtainMessage(7, R.string.kk_not_enough_money, 0).sendToTarget();
        }
    }

    /**
     * Returns true only when the mic controller took the message. False tells the caller it is
     * unhandled, and that is always the answer while there is no mic controller.
     */
    public boolean onEventData(int msgTag, JSONObject json) {
        // 连麦消息交给连麦控制
        return micManager != null && micManager.handleMicMessage(msgTag, json);
    }

    /**
     * Empty content or a missing chat list drops the line.
     */
    public void onSystemMessage(String content) {
        if (chatProcesser != null && !TextUtils.isEmpty(content)) {
            chatProcesser.addSystemMessage(content);
        }
    }

    public void onSystemNotice(String content) {
        // Notices, private text, welcomes, news, guest in and out lines, and activity titles all
        // go through this one system-line path.
        onSystemMessage(content);
    }

    /**
     * Replaces currentDialog without closing a previous dialog that is still showing.
     */
    public void onDialogMessage(String content) {
        if (getRoom() != null && !TextUtils.isEmpty(content)) {
            CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(getRoom());
            builder.setMessage(content);
            builder.setPositiveButton(R.string.kk_ok, new SimpleDismissListener(this));
            currentDialog = builder.create();
            currentDialog.show();
        }
    }

    public void onPrivateMsg(String content) {
        onSystemMessage(content);
    }

    /** A page of the room's history (10010264), for the history screen if it is open. */
    public void onPrivateMsg(ArrayList<ChatItemListener> messages) {
        RoomMessageHistory.addMessages(messages);
    }

    public void onChatList(ArrayList<ChatItemListener> messages, boolean chatUi) {
        // Nothing is added when the list is null or the chat list is not built yet.
        if (chatProcesser != null && messages != null) {
            chatProcesser.addChatMessageList(messages);
        }
    }

    public void onWelcomeMsg(String content) {
        onSystemMessage(content);
    }

    public void onNoticeText(String content, String href) {
        onSystemMessage(content);
    }

    public void onOpenUrl(String url) {
        openUrlPage(url, null);
    }

    public void onChatMessage(ChatMessage message) {
    }

    public void onChatAlt(ChatMessage message) {
    }

    public void onChatExtra(ChatMessage message) {
    }

    public void onUserInfoMessage(UserInfoMessage message) {
    }

    public void onUserInfoExtra(UserInfoMessage message) {
    }

    /**
     * 房间聊天（10010209）：发言人、对谁说和内容加到公聊列表。
     */
    public void onUserInfoUpdate(UserInfoMessage message) {
        if (chatProcesser != null && message != null) {
            chatProcesser.addChatMessage(message.getSendFrom(), false, message.getSendTo(), message.getSendTxt(), false, 0);
        }
    }

    public void onUserLevelInfo(int richLevel) {
    }

    public void onUserStates(ArrayList<Long> userIds, ArrayList<Integer> states) {
    }

    /**
     * Keeps the "@" prefix matching in sendTextMessage after the target renames. Other members'
     * nicknames are not tracked here.
     */
    public void onNickChanged(long userId, String oldNickname, String newNickname) {
        if (chatTarget.getUserId() == userId) {
            chatTarget.setNickname(newNickname);
        }
    }

    public void onGuestIn(RoomMember member, String content) {
        onSystemMessage(content);
    }

    public void onGuestOut(RoomMember member, String content) {
        onSystemMessage(content);
    }

    public void onActivityStart(int activityId, String title, String content, String url, long startTime, long endTime) {
        // Only the title is shown as a system line.
        onSystemMessage(title);
    }

    public void onActivityEnd(int activityId, long startTime, long endTime) {
    }

    /**
     * 被踢出或封禁：提示后离开房间。
     */
    public void onForceExit(int reason, String message, String type, String operatorId,
            String operatorName, String duration, String extra) {
        if (getRoom() == null) {
            return;
        }
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(getRoom());
        builder.setMessage(TextUtils.isEmpty(message) ? "" : message);
        // Cannot be cancelled, so back and outside taps do not close it. OK, whose listener leaves
        // the room, is the only way out.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.kk_ok, new ExitConfirmListener(this));
        currentDialog = builder.create();
        currentDialog.show();
    }

    public void onServerConfig(int first, int second, int third, int fourth) {
    }

    public void onServerPush(ServerPushMessage message) {
    }

    public void onAccount(AccountInfoMessage message) {
    }

    /** The user's balance after a gift or a song (10010265). */
    public void onRoomConfig(long money) {
        // Overwrites the stored balance with the value from the server.
        AppSettings.getInstance().setMoney(money);
    }

    public void onGetRoomUser(String seatInfo) {
    }

    /**
     * Any member notice, whatever its tag, just refreshes the member list.
     */
    public void onRoomMemberNotify(int tag) {
        if (memberView != null) {
            memberView.refresh();
        }
    }

    public void onRoomMessage(RoomMessage message) {
    }

    public void onRankMessage(RankMessage message) {
    }

    public void onRoomInfo(RoomInfoParser info) {
    }

    /** 观众列表的一页（10010206，观众列表按范围要的）：交给观众列表，总数是用户和游客之和。 */
    public void onRoomNoticeShow(SnsAnnounceMessage message) {
        // The total is users plus guests. For example, 12 users and 30 guests give 42.
        if (memberView != null) {
            memberView.setMemberList(message.getMembers(), message.getUserCount() + message.getGuestCount(), 0);
        }
    }

    public void onRoomStateEvent(int state, long roomId) {
    }

    /** 主播的点歌单到了：填进点歌面板。 */
    public void onSnsMic(SnsMicMessage message) {
        // The songs are read on the calling thread and applied in a posted runnable, so the panel
        // is changed on the handler's Looper.
        final List<SongItem> songs = message.getSongs();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (choiceSongLayout != null) {
                    choiceSongLayout.setSongs(songs);
                }
            }
        });
    }

    public void onMicMessage(MicMessage message) {
    }

    public void onAudioItem(Object item, boolean play) {
    }

    public void onPkMessage(SnsPkMessage message) {
    }

    /** A member muted (10010224): the line that names who muted whom. */
    public void onPairMessage(RoomMember sender, RoomMember receiver, String content) {
        if (chatProcesser != null) {
            chatProcesser.addLimitedMessage(sender, receiver, content, 0, 10010224);
        }
    }

    /** A member put out (10010223): the line that names who put out whom. */
    public void onPairMessage(RoomMember sender, RoomMember receiver, String content, int interval) {
        // The overload with interval is the put-out case. Both overloads tag the line with their
        // message id.
        if (chatProcesser != null) {
            chatProcesser.addLimitedMessage(sender, receiver, content, interval, 10010223);
        }
    }

    public void onPairUpdated(int cmd, int pairType) {
    }

    public void onHornMessage(SimpleRecord record) {
        if (chatProcesser != null && record != null) {
            chatProcesser.addHornMessage(record, true);
        }
    }

    public void onHornCount(int count) {
    }

    public void onHornListRefresh(ArrayList<ConfigInfo> list) {
    }

    public void onTextNews(TextNewsItem item) {
    }

    public void onFlywayItem(FlywayItem item) {
    }

    public void onGiftPopList(ArrayList<MarqueeItem> items) {
    }

    public void onGiftPopVisible(boolean visible) {
        if (!visible) {
            hideGiftPop();
        }
    }

    /**
     * Dismisses only when the shared popup holds the gift panel and is showing, so a room info
     * popup stays open.
     */
    public void hideGiftPop() {
        if (player != null && player.getContent() instanceof GiftPopLayout && player.isShowing()) {
            player.dismiss();
        }
    }

    /**
     * Ends the loading state that showGiftLoading starts.
     */
    public void refreshGiftPop() {
        if (giftPop != null) {
            giftPop.setLoading(false);
        }
    }

    public void refreshGiftPopAndSend() {
        refreshGiftPop();
    }

    public void showGiftLoading() {
        if (giftPop != null) {
            giftPop.setLoading(true);
        }
    }

    public void onGiftMessage(GiftMessage message) {
    }

    /** A gift's count in the user's package (10010354): the stock category of the gift panel follows it. */
    public void onGiftEvent(Gift gift, int type) {
        // A null gift is ignored. Otherwise the gift's id, the type and its picture URL update the
        // stock count.
        if (gift != null) {
            GiftManager.getInstance().refreshStockGiftCount(gift.getGiftId(), type, gift.getPicUrl());
        }
    }

    public void onGiftWinList(ArrayList<RedPacketGiftItem> gifts) {
    }

    /** A red packet sent in the room (10010800, 10010898): it floats over the room to be grabbed, as in the game rooms. */
    public void onCommodity(final AwardInfo info) {
        // The manager is built on the handler's Looper when the first packet arrives. onAwardInfo
        // below runs at once on the calling thread, before the posted work.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A packet that arrives before the popup manager exists, or after the activity is
                // gone, is dropped.
                if (getRoom() == null || popManager == null) {
                    return;
                }
                if (redPacketManager == null) {
                    redPacketManager = new RedPacketManager(getRoom(), AbstractRoomFragment.this, 16, popManager, roomId);
                }
                redPacketManager.handleRedPacket(info);
            }
        });
        onAwardInfo(info);
    }

    // The floating red packet's events (RedPacketManager.Callback), taken as the game rooms take them.

    /** A guest's grab (GrabClickListener) asks for a login first. */
    @Override
    public void checkLoginState() {
        showLoginPop();
    }

    @Override
    public void onRedPacketFinished() {
    }

    @Override
    public void onMarqueeStateChanged(boolean show) {
        // Called without a null check, so a presenter must exist whenever the marquee state
        // changes.
        getPresenter().onMarqueeStateChanged(show);
    }

    /** The grab dialog's shop button: 0 is the VIP shop. */
    @Override
    public void onOpenShop(int count) {
        RoomUtils.openShopPage(getRoom(), roomId, count);
    }

    @Override
    public void onRedPacketReceived(AwardInfo info) {
    }

    /** The packet's details, as RedPacketManager.showDetail opens them without a callback. */
    @Override
    public void onRedPacketDetail(AwardInfo info) {
        Intent intent = new Intent(getRoom(), RedPacketDetailsActivity.class);
        intent.putExtra("redPacketDetail", info);
        startActivity(intent);
    }

    public void onRedPacketGift(RedPacketGift gift) {
        if (handler != null && gift != null) {
            handler.obtainMessage(775, gift).sendToTarget();
        }
    }

    public void onRedPacketGiftInfo(Prop prop) {
    }

    public void onRedPacketList(ArrayList<RedPacketGift> reds) {
        onGetList(reds);
    }

    public void onRedPacketResult(RedPacketGift result) {
        onGiftGrabbed(result);
    }

    public void onRedPacketDetail(ArrayList<RedPacketGift> users, String portrait) {
        onGetListResult(users, null);
    }

    public void refreshSun() {
    }

    public void noop() {
    }

    public void showSongDeleted() {
        if (getRoom() != null) {
            CommonUtils.showShortToastRes(getRoom(), R.string.kk_room_song_deleted);
        }
    }

    public void cancelSunshineMessages() {
        if (handler != null) {
            handler.removeMessages(803);
            handler.removeMessages(808);
        }
    }

    /**
     * 直接把已组好的消息串发到房间（如座驾计时完成的礼物信息）。
     */
    public void sendRoomMessage(String message) {
        // Sent as given, unlike sendTextMessage, which builds a chat message around the text.
        if (TextUtils.isEmpty(message) || socketManager == null) {
            return;
        }
        socketManager.sendMessage(message);
    }

    /** 最近一次守护消息（10010273）带来的守护信息。 */
    public RoomDetailInfo guardInfo;

    /**
     * 房间里有人开通/续费守护（10010273）：记下守护信息，刷新房间让成员列表和守护位更新。
     */
    public void onGuardInfo(RoomDetailInfo info) {
        // A null message is ignored, so guardInfo keeps the last one received.
        if (info == null) {
            return;
        }
        guardInfo = info;
        // refreshRoom re-applies the current tab's chat visibility.
        refreshRoom();
    }

    /** 收起输入框（点聊天区空白处）。 */
    public void hideInput() {
        if (chatBar != null) {
            chatBar.hideEditPanel();
        }
    }

    /** 收起表情面板，不弹键盘。 */
    public void hideEmoji() {
        if (chatBar != null) {
            chatBar.hideEmoPanel(false);
        }
    }

    /**
     * 拉取功能面板的游戏列表（80001001，面板建好时和“重新获取”时），结果经消息中心回到 onMsg。
     */
    public void loadSnsData() {
        if (snsPanel != null) {
            snsPanel.send(HttpManager.getInstance().createAppInitRequest());
        }
    }

    /**
     * 进入正在进行的游戏：有地址时打开游戏页。
     */
    public void onGameEnter(GameInfo game) {
        openGame(game);
    }

    /**
     * 开始一个游戏：有活动地址时打开活动页，否则打开游戏页。
     */
    public void onGameStart(GameInfo game) {
        openGame(game);
    }

    /**
     * actionUrl wins over gameUrl. For example, with no actionUrl, a gameUrl and an H5 layer, the
     * game opens in the room in place of the chat list. With an actionUrl or no H5 layer, the URL
     * opens in a web page.
     */
    private void openGame(GameInfo game) {
        if (game == null || getRoom() == null) {
            return;
        }
        String url = !TextUtils.isEmpty(game.getActionUrl()) ? game.getActionUrl() : game.gameUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // 游戏页在房间里的 H5 游戏层打开（占公聊的位置，关闭时 refreshRoom 把公聊换回来），活动页另开网页
        if (TextUtils.isEmpty(game.getActionUrl()) && h5GameLayout != null) {
            // Used without a null check, so onActivityCreated must already have built the chat
            // list.
            chatContentLayout.setVisibility(View.GONE);
            h5GameLayout.setVisibility(View.VISIBLE);
            h5GameLayout.showGame(url, roomId);
            return;
        }
        // For example, with roomId 5, "a/b" becomes "a/b?roomId=5" and "a/b?x=1" becomes
        // "a/b?x=1&roomId=5".
        if (url.indexOf('?') < 0) {
            url = url + "?roomId=" + roomId;
        } else {
            url = url + "&roomId=" + roomId;
        }
        Intent intent = new Intent(getRoom(), com.galmeto.meshow.ActionWebview.class);
        intent.putExtra("ActionWebview.url", url);
        // The title falls back from name to gameName.
        intent.putExtra("ActionWebview.title", game.name != null ? game.name : game.gameName);
        intent.putExtra(com.galmeto.meshow.ActionWebview.KEY_ROOM_ID, roomId);
        getRoom().startActivity(intent);
    }

    /**
     * 送出阳光后重新计时：取消已排的阳光消息，再向服务端取一次阳光状态。
     */
    public void resetSunshineTimer() {
        // Queued timer messages are removed before the fresh query, so an old timer does not fire
        // next to the new state.
        cancelSunshineMessages();
        // Skipped when there is no room callback.
        if (roomCallback != null) {
            roomCallback.reportThird(presenter);
        }
    }

    /**
     * 阳光面板空闲时提示可展开房间信息；show 为 false 时收起提示。
     */
    public void showRoomExpandGuide(boolean show) {
        if (guideView != null) {
            guideView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
