/*
 * Runs the vertical full-screen live room on top of BangBaseFragment. It builds the top bar, chat
 * list, barrage, gift panel, IM panel and vertical slip view, then turns the room's socket
 * callbacks into chat lines, user counts, barrage items and gift effects. handleRoomIntent,
 * onRoomInfoInited, onRoomEnterComplete and onFlowEnd drive the per-room requests, which are
 * guarded by two flags that are cleared for each new room. UI changes are posted to the shared
 * handler as small task objects. Errors go through handleMessage, where code 1 shows an end text
 * and queues code 32, which reconnects two seconds later. The popup player holds one content at a
 * time (gift panel, member list, IM panel or share panel), so several callbacks check which
 * content is showing before they touch it.
 */
package com.galmeto.game.room.bang.vert;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galmeto.bangim.ImConfig;
import com.galmeto.engine.play.SnapPara;
import com.galmeto.game.GameConfig;
import com.galmeto.game.GamePreferences;
import com.galmeto.game.model.DanamInfo;
import com.galmeto.game.main.im.view.BangImPopup;
import com.galmeto.game.room.BaseRoomFragment;
import com.galmeto.game.room.HeartFlowController;
import com.galmeto.game.room.HeartFlowLayout;
import com.galmeto.game.room.LoadingController;
import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.RoomTietuLayout;
import com.galmeto.game.room.TietuItems;
import com.galmeto.game.room.bang.BangBaseFragment;
import com.galmeto.game.room.gift.GiftLayout2;
import com.galmeto.game.room.infocard.GamePopup;
import com.galmeto.game.room.infocard.SharePopup;
import com.galmeto.game.room.parser2.ChatMsgParser;
import com.galmeto.game.room.parser2.FansRankParser;
import com.galmeto.game.room.parser2.HistoryMsgParser;
import com.galmeto.game.room.parser2.MemberListParser;
import com.galmeto.game.room.util.KeyboardPopupWindow;
import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.game.room.widget.BarrageView;
import com.galmeto.game.room.widget.BlurChatListView;
import com.galmeto.game.room.widget.CenteredImageSpan;
import com.galmeto.game.room.widget.ComboLayoutV36;
import com.galmeto.game.room.widget.LTRTextView;
import com.galmeto.game.room.widget.RoomMemberInfoDialog;
import com.galmeto.game.room.widget.SlipView;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.net.parser.LevelParser;
import com.galmeto.kkcommon.socket.MessageBuilder;
import com.galmeto.kkcommon.socket.MessageListener2;
import com.galmeto.kkcommon.socket.message.parser.WinPrizeMessage;
import com.galmeto.kkcommon.socket.message.parser.ChatMessage;
import com.galmeto.kkcommon.socket.message.parser.GiftMessage;
import com.galmeto.kkcommon.socket.message.parser.NoticeListMessage;
import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;
import com.galmeto.kkcommon.socket.message.parser.SystemMessage;
import com.galmeto.kkcommon.socket.message.parser.UserActionMessage;
import com.galmeto.kkcommon.socket.message.parser.UserInMessage;
import com.galmeto.kkcommon.socket.message.parser.UserInfoMessage;
import com.galmeto.kkcommon.play.PlayManager;
import com.galmeto.kkcommon.popup.SharePopupWindow;
import com.galmeto.kkcommon.room.flyway.ClickableNameSpan;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftCategory;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.room.gift.GiftPlayer;
import com.galmeto.kkcommon.room.gift.GiftPlayerManager;
import com.galmeto.kkcommon.room.redpackage.RedPacketManager;
import com.galmeto.kkcommon.shop.Car;
import com.galmeto.kkcommon.struct.AwardInfo;
import com.galmeto.kkcommon.struct.ItemInfo;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 竖屏全屏直播间 fragment
 */

public class BangVertRoomFragment extends BangBaseFragment implements HeartFlowController.HeartFlowListener,
        GiftLayout2.OnGiftPopListener, SlipView.DragListener {

    /**
     * Tag for this fragment's own log lines; the RoomDebug and HeartDebug lines use literal tags
     * instead.
     */
    final String TAG5 = BangVertRoomFragment.class.getSimpleName();

    private View chatEditLayout;
    protected EditText chatEdit;

    private ImageView shareBtn;
    BarrageView barrageView;
    /**
     * Entrance banner for users at rich level 10 or above, or of user type 101; onUserIn posts
     * lower users' entry spans through SetSpannableTextTask instead.
     */
    private EnterNoticeView userEnterView;
    /**
     * Member-list panel that the popup player can host. onGetRoomMember passes pages to it only
     * while it is the player's content, and onUserOut removes a leaver only while that content is
     * also showing.
     */
    UserListPanel rankAdapter;
    protected ViewGroup chatBarContainer = null;
    public ComboLayoutV36 comboLayout;

    private GiftLayout2 giftPanel;
    protected GiftPlayer roomEffectManager;

    /**
     * Read by onFlowEnd before it sends the nickname message; handleRoomIntent clears it for each
     * room.
     */
    private boolean hasRequestedHistory = false;
    /**
     * Set by onRoomInfoInited right after it sends the room message, so that message goes out once
     * per room until handleRoomIntent clears the flag again.
     */
    private boolean hasRequestedRoomInfo = false;
    private RelativeLayout chatContentLayout;
    ImageView sendEditBtn;
    View sendBtn;
    protected KeyboardPopupWindow roomUtil;
    ChatAdapter chatAdapter;
    LTRTextView userInTv;
    TextView imNumberText;
    ImageView imPointView;
    protected RelativeLayout topInfoLayout;
    /**
     * Tracks whether topInfoLayout sits at translation 0. slideTopInfoUp and slideTopInfoDown both
     * test it, so calling either one twice in a row animates only once.
     */
    protected boolean isTopInfoShown = true;

    ToggleButton danmaToggle;
    RoomTietuLayout tietuLayout;
    public View chatBarLayout;
    private VertfullInfoView infoView;
    private BangTicketView ticketView;
    private HeartFlowController heartFlowController;

    RoomMemberHlist rankList;
    private View imLayout;
    private BangImPopup imPanel;
    private ArrayList<ItemInfo> tietuList;
    private TextView idTextView;
    private SlipView slipView;
    /**
     * Refreshed by every user-in, user-out, guest-in and guest-out callback and by each member
     * page. Only onlineCount is shown in the info view; memberCount is passed on to the member
     * panel's updateUserList.
     */
    private int onlineCount;
    private int memberCount;
    private ImageView shotScreenBtn;
    public RelativeLayout bottomLayout;
    /**
     * Pixel lift used by showChatInput: bottomLayout rises by this value and the combo layout's
     * top margin drops by the same value, so the two views shift together.
     */
    int bottomMarginOffset;
    /**
     * The user a chat reply is aimed at. hideChatInput drops it together with the typed text and
     * puts the default chat hint back.
     */
    UserProfile replyTarget;

    /**
     * Whether the local user is a room admin. updateAdminFlag can only turn it on, setAdminState
     * can set either way, and onIntent resets it to false. Each change is pushed to both adapters.
     */
    boolean isRoomAdmin;
    /**
     * Built once per fragment and installed again on the gift panel each time showGiftPanel opens
     * it. Their declared types give their roles: a dismiss listener, a stock-empty listener, a
     * limit provider and the recharge click listener.
     */
    GiftLayout2.OnPopupDismissListener giftSendListener = new GiftPanelListener(this);
    GiftLayout2.OnStockEmptyListener giftPanelListener = new GiftPanelCloseListener(this);
    GiftLayout2.GiftLimitProvider giftComboListener = new GiftValueProvider(this);
    protected View.OnClickListener onClickListener = new RechargeClickListener(this);

    /**
     * Handles this fragment's own handler codes 1, 6, 16 and 32. It returns false for any other
     * code, and for a code-16 message whose payload is not text, so the caller sees the message as
     * unhandled.
     */
    @Override
    protected boolean handleMessage(Message msg) {
        boolean handled = true;

        switch (msg.what) {
            // Connection-end path. hideOverlay clears every pending handler message, so the
            // reconnect (code 32) has to be queued after it; queued before, it would be wiped.
            case 1:
                hideOverlay();

                if (overlayView != null) {
                    // An arg1 of 0, which obtainMessage gives by default, falls back to the
                    // connection-closed text. onError, for example, sets the room-info failure
                    // text here instead.
                    int resId = msg.arg1 > 0 ? msg.arg1 : R.string.kk_connect_close;
                    ((RoomLoadingView) overlayView).showEndVideoText(resId);
                }

                handler.sendMessageDelayed(handler.obtainMessage(32), 2000);
                break;
            case 6:
                LogUtils2.info(TAG5, "SHOW_FORCE_EXIT_DIALOG .." + msg);
                // Only a Bundle payload is read. Any other payload does nothing, yet the message
                // still counts as handled.
                if (msg.obj != null && msg.obj instanceof Bundle) {
                    int forceTag = ((Bundle) msg.obj).getInt("forceTag");

                    // forceTag 100 shows the timeout text and 1 shows the connection-closed text,
                    // and both then reconnect two seconds later. Any other tag opens the
                    // force-exit dialog, only while logEnabled is set, closing any dialog stored
                    // in the field first.
                    if (forceTag == 100 || forceTag == 1) {

                        hideOverlay();
                        if (overlayView != null) {
                            int msgRes = forceTag == 100 ? R.string.kk_error_timeout : R.string.kk_connect_close;
                            ((RoomLoadingView) overlayView).showEndVideoText(msgRes);
                        }
                        handler.sendMessageDelayed(handler.obtainMessage(32), 2000);
                    } else if (logEnabled) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // The new dialog is kept in the shared dialog field, which onCountUpdated
                        // and onIncomeMoney test for a RoomMemberInfoDialog.
                        dialog = RoomDialogUtil.showForceExitDialog(((BaseRoomFragment) (new WeakReference(this)).get()), roomId, (Bundle) msg.obj);
                    }
                }
                break;
            case 16:
                // onTipMessage() posts a String here, which passes the CharSequence check. Any
                // other object type is reported back as unhandled.
                if (msg.obj != null && msg.obj instanceof CharSequence) {
                    CharSequence text = (CharSequence) msg.obj;
                    // Shows the text under the app name with a single label, and turns off closing
                    // the dialog by a touch outside it.
                    Context context = getRoom();

                    String title = ResourceUtils.getAppName();

                    String label = context.getString(R.string.kk_know);
                    dialog = RoomDialogUtil.showTwoButtonDialog(context, title, text.toString(), null, null,
                            label, null, true);
                    dialog.setCanceledOnTouchOutside(false);

                } else {
                    handled = false;
                }
                break;
            case 32:
                // Reconnect step that cases 1 and 6 queue with a 2000 ms delay.
                getPresenter().reconnect();
                break;
            default:
                handled = false;
        }

        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // slipView is assigned in initViews, so the check covers the case where the views have not
        // been built yet when onCreate runs.
        if (slipView != null) {
            slipView.showItem(getRoomId());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kk_game_vert_full_room;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the com.e.a.f.a call in onPause; both are given the host activity.
        com.e.a.f.b(getActivity());
        if (imPanel != null) {
            imPanel.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils2.debug(TAG5, "onPause===");
        com.e.a.f.a(getActivity());
        // Stops the room's gift effects while paused. The barrage and combo queues are emptied as
        // well, so nothing queued before the pause plays on return. roomEffectManager is set in
        // initViews and is used here without a check.
        roomEffectManager.release();
        if (barrageView != null) {
            barrageView.clear();
        }
        if (comboLayout != null) {
            comboLayout.clearGifts();
        }
    }

    @Override
    protected void initViews() {
        // Looked up before super.initViews, so slipView is already set if the base class builds
        // the loading view there; createLoadingView uses slipView without a check.
        slipView = (SlipView) findView(R.id.slip_view);
        super.initViews();
        //表情适配
        tietuLayout = (RoomTietuLayout) findView(R.id.game_room_tietu_layout);
        // The sticker list has to be loaded before setTietuList reads it.
        loadTietuList();
        tietuLayout.setTietuList(tietuList, false);

        //爱心
        heartFlowController = new HeartFlowController((HeartFlowLayout) findView(R.id.heart_flow_layout));

        // Root touches go through a VerticalSlipTouchHandler that is given this fragment twice,
        // for its tap and swipe callbacks and its drag callbacks. Slipping starts disabled, so
        // onSlipStart and onSlipMove run only once it is turned on.
        VerticalSlipTouchHandler touchHandler = new VerticalSlipTouchHandler(rootLayout.findViewById(R.id.views), this, this);
        touchHandler.setSlipEnabled(false);
        rootLayout.setOnTouchListener(touchHandler);

        initTopViews();


        initChatViews();

        // Effect player keyed by toString(); onDestroy passes the same key to releasePlayer. Its
        // area is baseWidth wide and baseWidth·410/320 tall in integer math, so a base width of
        // 720 gives 295200/320 = 922 px.
        roomEffectManager = GiftPlayerManager.getInstance().getMeshowGiftPlayerWithType(toString(), rootLayout, AppStorage.baseWidth, AppStorage.baseWidth * 410 / 320,
                CommonUtils.dpToPx(this.getRoom(), 0.0F));

        //底部布局高度
        bottomLayout = (RelativeLayout) findView(R.id.bang_room_bottom_layout);


        comboLayout = (ComboLayoutV36) findView(R.id.kk_game_combo);
        // Runs BottomMarginTask half a second later, after the views have had time to be laid out.
        handler.postDelayed(new BottomMarginTask(this), 500);

        //礼物面板
        giftPanel = new GiftLayout2(this.getRoom(), player.getAnchorView(), roomId, findView(R.id.send_combo_btn));



        // The member panel's owner is set from getRoomId, and handleRoomIntent releases the panel
        // for each new room.
        rankAdapter = new UserListPanel(getRoom(), true);
        rankAdapter.setOwnerId(getRoomId());
        rankAdapter.setListener(new ActionCallbackAdapter(this));
        rankAdapter.setTapListener(tapListener);

        userEnterView = new EnterNoticeView(getRoom(), (ViewStub) findView(R.id.userinstub));

        idTextView = (TextView) findView(R.id.idtextview);
        topInfoLayout = (RelativeLayout) findView(R.id.rlt_top_info);

    }

    @Override
    public void updateHeartFlow(int count) {
        if (heartFlowController != null) {
            heartFlowController.start(count);
        }
    }

    @Override
    public boolean onToggle(boolean on) {
        return super.onToggle(on);
    }

    /**
     * When the base class accepts the intent, everything tied to the previous room is reset. The
     * base's answer is returned unchanged, and nothing is reset if the intent is refused.
     */
    @Override
    public boolean handleRoomIntent(Intent intent) {
        boolean handled = super.handleRoomIntent(intent);
        if (handled) {
            if (heartFlowController != null) {
                heartFlowController.reset();
            }
            // Both request flags are reset for each new room. This lets onRoomInfoInited() send
            // the room message again, and onFlowEnd() send heart messages again.
            hasRequestedHistory = false;
            hasRequestedRoomInfo = false;

            LogUtils2.verbose(TAG5, "initData");
            if (infoView != null) {
                // The info view follows the anchor by the room id (getRoomTime), not the room
                // source that getRoomId returns.
                infoView.initData(getRoomMode(), getRoomTime());
                infoView.setShown(logEnabled);
            }

            if (ticketView != null) {
                ticketView.initData(getRoomMode(), getRoomId());
            }

            if (tietuLayout != null) {
                tietuLayout.clearTietu();
            }
            // Hidden while the new room loads; showGiftPanel hides it the same way.
            bottomLayout.setVisibility(View.INVISIBLE);
            // Drops the previous room's running effects before the new room's gifts arrive.
            roomEffectManager.release();

            if (rankAdapter != null) {
                rankAdapter.release();
            }

            // Gives the slip view the rooms that RoomNodeManager lists before and after the
            // current room.
            slipView.initItems(RoomNodeManager.getInstance().getPreRoom(getRoomId()), RoomNodeManager.getInstance().getNextRoom(getRoomId()));
            chatAdapter.setRoomId(getRoomId());
            chatAdapter.clear();
            // Income display goes back to 0; onPlayState code 0 does the same.
            ticketView.refreshIncomeMoney(0);
            rankList.reset();
            rankList.setRoomId(getRoomId());

            player.dismiss();
            giftPanel.dismiss();
            userEnterView.clear();

            // The barrage toggle is switched off for each new room, and its change listener fires
            // if it was on.
            if (danmaToggle != null && danmaToggle.isChecked()) {
                danmaToggle.setChecked(false);
            }

            // Uses the same id that the info view was given, so room id 123456 shows as
            // "ID:123456".
            idTextView.setText("ID:" + getRoomTime());
        }

        return handled;
    }


    @Override
    public void onDetach() {
        LogUtils2.debug("RoomDebug", "ondetach");

        super.onDetach();
    }

    /**
     * Wires the top bar. The screenshot button gets its click listener but starts GONE, so it does
     * nothing until something makes it visible.
     */
    private void initTopViews() {
        shareBtn = (ImageView) findView(R.id.share_btn);
        shareBtn.setOnClickListener(new ShareClickListener(this));

        shotScreenBtn = (ImageView) findView(R.id.shot_screen_btn);
        shotScreenBtn.setOnClickListener(new ShotScreenClickListener(this));
        shotScreenBtn.setVisibility(View.GONE);

        findView(R.id.exit_btn).setOnClickListener(new ShutdownClickListener(this));

        rankList = (RoomMemberHlist) findView(R.id.kk_game_this_rank);
        // The member strip reports flings and its view-more action back to this fragment through
        // listener objects.
        rankList.setFlingListener(new SlideAudienceListener(this));
        rankList.setViewMoreListener(new MemberHlistListener(this));

        ticketView = (BangTicketView) findView(R.id.bang_ticket);
        ticketView.setActionListener(new DailyRankListener(this));

        infoView = (VertfullInfoView) findView(R.id.info_layout);
        infoView.setActionListener(new FullInfoListener(this));

    }

    /**
     * Wires the chat bar, input, barrage, chat list and IM entry. It runs from initViews after
     * initTopViews.
     */
    private void initChatViews() {
        sendEditBtn = (ImageView) findView(R.id.send_edit);

        chatEditLayout = findView(R.id.chat_edit_layout);
        chatEdit = (EditText) findView(R.id.chat_edit);
        chatBarContainer = (ViewGroup) findView(R.id.chat_2bar);
        chatBarLayout = findView(R.id.chat_bar_layout);
        userInTv = (LTRTextView) findView(R.id.user_in_tv);
        // The transparent highlight keeps a tap on a name span from painting a background, and
        // LinkMovementMethod is what lets ClickableNameSpan parts respond to taps.
        userInTv.setHighlightColor(getResources().getColor(android.R.color.transparent));
        userInTv.setMovementMethod(LinkMovementMethod.getInstance());

        chatEditLayout.setOnClickListener(new FragmentClickListener(this));

        barrageView = (BarrageView) findView(R.id.barrage_view);
        barrageView.setAnimationWidth(AppStorage.baseWidth);
        chatContentLayout = (RelativeLayout) findView(R.id.chat_content_layout);

        BlurChatListView listView = (BlurChatListView) findView(R.id.chat_list);
        // The chat list and its adapter are joined here; the adapter's tap listener is the same
        // one the member panel and gift panel use.
        chatAdapter = new ChatAdapter(this.getRoom(), listView, R.layout.kk_vert_full_chat_item, R.id.chat_view);
        listView.setAdapter(chatAdapter);
        chatAdapter.setTapListener(tapListener);
        chatAdapter.setActionListener(new AudienceActionAdapter(this));

        sendBtn = findView(R.id.send_btn);

        // SendButtonTextWatcher follows every text change in the input.
        chatEdit.addTextChangedListener(new SendButtonTextWatcher(this));

        // In room mode 12 the input gets an empty filter array, which removes any length or
        // character filter set in the layout.
        if (this.getRoomMode() == 12) {
            chatEdit.setFilters(new InputFilter[]{});
        }

        sendBtn.setOnClickListener(new SendClickListener(this));

        danmaToggle = (ToggleButton) findView(R.id.switch_danma_btn);
        danmaToggle.setOnCheckedChangeListener(new DanmaSwitchListener(this));

        sendEditBtn.setOnClickListener(new ChatInputClickListener(this));

        findView(R.id.gift_btn).setOnClickListener(new GiftClickListener(this));

        imLayout = findView(R.id.im_layout);
        imNumberText = (TextView) imLayout.findViewById(R.id.im_number);
        imPointView = (ImageView) imLayout.findViewById(R.id.im_point);
        // Unread indicators start hidden; UnreadCountListener receives the IM panel's unread
        // updates.
        imNumberText.setVisibility(View.GONE);
        imPointView.setVisibility(View.GONE);

        // The IM panel is created in every case; only the entry view's visibility follows
        // ImConfig.enabled.
        imPanel = new BangImPopup(this.getRoom(), rootLayout);
        imPanel.setUnreadListener(new UnreadCountListener(this));
        imPanel.setRefreshListener(new ImEventListener(this));
        if (ImConfig.enabled) {
            imLayout.setVisibility(View.VISIBLE);
        } else {
            imLayout.setVisibility(View.GONE);
        }
        imLayout.setOnClickListener(new MessageClickListener(this));


    }

    @Override
    public int getRoomMode() {
        return super.getRoomMode();
    }

    /**
     * Closes the chat input and the keyboard before the base class sends, so the layout margins
     * are back to normal first.
     */
    @Override
    protected void sendGift() {
        hideChatInput();

        CommonUtils.hideKeyboard(getRoom(), chatEdit);

        super.sendGift();
    }

    /**
     * Guests get the register layout. For a logged-in user the IM panel is shown at the bottom,
     * and a positive id opens that user's conversation directly; 0 or less leaves the panel at its
     * own view.
     */
    void openImPanel(long toUserId) {
        if (!loggedIn) {
            showRegLayout();
        } else {
            ((GamePopup) player).show(imPanel);
            player.showAt(Gravity.BOTTOM);
            if (toUserId > 0) {
                imPanel.openDetail(toUserId);
            }
        }
    }

    /**
     * Opens the gift panel aimed at the anchor, built from roomInfo. Without room info nothing
     * happens.
     */
    void sendGiftRequest(int giftId) {
        if (roomInfo != null) {
            RoomMember owner = new RoomMember();
            // The room info keeps the anchor's id as its balance (RoomOwnerParser), where
            // GameRoomFragment and BangHoriRoomBase take a gift's receiver from.
            owner.setUserId(roomInfo.getBalance());
            owner.setNickname(roomInfo.getNickname());
            showGiftPanel(giftId, owner);
        }
    }

    /**
     * Requires login. A null receiver falls back to the anchor built from roomInfo. The receiver
     * is copied into currentUser and added to userList once, then every listener is set again on
     * the shared panel before the player shows it.
     */
    private void showGiftPanel(int giftId, RoomMember admin) {
        if (!loggedIn) {
            showRegLayout();
        } else {

            if (admin == null) {
                admin = new RoomMember();
                admin.setUserId(roomInfo.getBalance());
                admin.setNickname(roomInfo.getNickname());
            }
            currentUser.setUserId(admin.getUserId());
            currentUser.setNickname(admin.getNickname());
            // contains relies on RoomMember's equality, so reopening the panel for an equal member
            // adds no second entry.
            if (!userList.contains(admin)) {
                userList.add(admin);
            }
            // The package tab takes the gift manager's stock (onGiftSent) as the panel opens.
            onAllStockRefresh();
            giftPanel.notifyUpdate();
            giftPanel.setGiftPopListener(this);
            giftPanel.setSender(currentUser);
            giftPanel.setSendListener(giftListener);
            giftPanel.setCountProvider(giftComboListener);
            giftPanel.setDismissListener(giftSendListener);
            giftPanel.setClickListener(onClickListener);
            giftPanel.setRoomListener(presenter);
            giftPanel.setSendGuard(tapListener);
            giftPanel.setStockListener(giftPanelListener);

            player.setContent(giftPanel);
            // GiftLayout2.getY is the panel's top (its 236dp over the screen's foot), not an offset from the bottom
            player.show();
            // The bottom bar is hidden while the gift panel shows.
            bottomLayout.setVisibility(View.INVISIBLE);

        }
    }


    /**
     * Undoes showChatInput, but only while the input is visible, so a second call does nothing.
     * The bottom margin goes back to 0 and the combo top margin back to 120 scaled units
     * (scaleFactor 2 gives 240 px). The chat bar returns, any reply is cleared and the top info
     * slides back.
     */
    protected void hideChatInput() {
        if (chatEditLayout.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
            bottomParams.bottomMargin = 0;
            bottomLayout.setLayoutParams(bottomParams);

            RelativeLayout.LayoutParams comboParams = (RelativeLayout.LayoutParams) comboLayout.getLayoutParams();
            comboParams.topMargin = (int) (AppStorage.scaleFactor * 120);
            comboLayout.setLayoutParams(comboParams);
            LogUtils2.info("RoomDebug", "onkeyboardhide");
            chatEditLayout.setVisibility(View.GONE);
            chatBarLayout.setVisibility(View.VISIBLE);
            if (replyTarget != null) {
                replyTarget = null;
                chatEdit.setText(null);
                chatEdit.setHint(R.string.kk_vert_full_chat_hint);
            }

            slideTopInfoDown();
            comboLayout.setShowView(true);
        }
    }

    /**
     * Lifts the bottom bar by bottomMarginOffset and lowers the combo margin by the same amount.
     * With scaleFactor 1.5 and an offset of 300, the margins become 300 and 180 − 300 = −120. The
     * chat bar turns INVISIBLE rather than GONE, so its space stays in the layout.
     */
    protected void showChatInput() {
        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        bottomParams.bottomMargin = bottomMarginOffset;
        bottomLayout.setLayoutParams(bottomParams);

        RelativeLayout.LayoutParams comboParams = (RelativeLayout.LayoutParams) comboLayout.getLayoutParams();
        comboParams.topMargin = (int) (AppStorage.scaleFactor * 120) - bottomMarginOffset;
        comboLayout.setLayoutParams(comboParams);
        LogUtils2.info("RoomDebug", "onkeyboardshow");
        chatEditLayout.setVisibility(View.VISIBLE);
        chatBarLayout.setVisibility(View.INVISIBLE);
        chatEdit.requestFocus();

        slideTopInfoUp();
        comboLayout.setShowView(false);
    }


    /**
     * Slides the top info up by its current height over 300 ms. The height is read at call time,
     * so a view that has not been measured reports 0 and does not visibly move.
     */
    protected void slideTopInfoUp() {
        if (isTopInfoShown) {
            ObjectAnimator infoAnimator = ObjectAnimator.ofFloat(topInfoLayout, "translationY", 0, -topInfoLayout.getHeight());
            infoAnimator.setDuration(300);
            infoAnimator.start();
            isTopInfoShown = false;
        }
    }

    /**
     * Mirror of slideTopInfoUp; it starts from minus the current height and ends at 0.
     */
    protected void slideTopInfoDown() {
        if (!isTopInfoShown) {
            ObjectAnimator infoAnimator = ObjectAnimator.ofFloat(topInfoLayout, "translationY", -topInfoLayout.getHeight(), 0);
            infoAnimator.setDuration(300);
            infoAnimator.start();
            isTopInfoShown = true;
        }
    }


    /**
     * Sets the reply target 55 ms later through the handler. A hideOverlay call in between would
     * drop the task along with every other pending one.
     */
    public void postReplyTarget(UserProfile user) {
        handler.postDelayed(new SetReplyTargetTask(this, user), 55);
    }

    /**
     * When shown, the global GameConfig.enabled flag is set and the window stops resizing for the
     * keyboard; when hidden, the window resizes again. The info view is updated after the base
     * call and reads logEnabled, not isShow.
     */
    @Override
    @SuppressLint("NewApi")
    public void setLogEnabled(boolean isShow) {
        if (isShow) {
            GameConfig.enabled = true;
            getRoom().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        } else {
            getRoom().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        super.setLogEnabled(isShow);


        // Effects are released when the room is hidden; showGiftMessage also plays full-screen
        // effects only while logEnabled is set.
        if (!isShow && roomEffectManager != null) {
            roomEffectManager.release();
        }

        if (infoView != null) {
            infoView.setShown(logEnabled);
        }

    }

    /**
     * Returns a new BangRoomMessageListener bound to this fragment on every call.
     */
    @Override
    public MessageListener2 getFragmentDelegate() {
        return new BangRoomMessageListener(this);
    }


    /**
     * Builds "[level] ", then an optional "admin", then the name and the entry text, as one span.
     * Each placeholder word is covered by an image span, so only the badges show. A user with a
     * null nickname is skipped entirely, counts included.
     */
    @Override
    public void onUserIn(RoomMember user, boolean addIcon, Car car, int newTotal, int totalUsers, int totalBlock) {
        String nickname = user.getNickname();
        if (nickname != null) {
            updateAdminFlag(user);
            String message = nickname + " " + getString(R.string.kk_come_in);
            SpannableStringBuilder span = new SpannableStringBuilder();
            String level = "[level] ";
            span.append(level);
            Bitmap bmpLevelBadge = RoomDialogUtil.createLevelBadge(getActivity(), user.getRichLevel());
            // The badge spans indices 0–6 ("[level]" is 7 of the 8 characters), leaving the
            // trailing space as a gap before the next part.
            span.setSpan(new CenteredImageSpan(getActivity(), bmpLevelBadge), 0, level.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int start = level.length();

            // For position 1, "admin" fills indices 8–12 under the admin icon, and the name starts
            // at 13; for "Ann" the name span covers 13–15.
            if (user.position == 1) {
                String admin = "admin";
                span.append(admin);
                CenteredImageSpan imgAdmin = new CenteredImageSpan(getRoom(), ((BitmapDrawable) (getRoom().getResources().getDrawable(R.drawable.bang_room_admin_msg_icon))).getBitmap());
                span.setSpan(imgAdmin, level.length(), level.length() + admin.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = level.length() + admin.length();
            }

            ClickableNameSpan userAction = new ProfileClickListener(this, user);
            int otherMsgNickNameColor = getRoom().getResources().getColor(R.color.kk_vert_full_msg_color_nickname_other);
            int ownMsgNickNameColor = getRoom().getResources().getColor(R.color.kk_vert_full_msg_color_nickname_own);
            // The local user's own name is colored differently from other users' names.
            if (user.getUserId() == GamePreferences.getInstance().getUserId()) {
                userAction.setColor(ownMsgNickNameColor);
            } else {
                userAction.setColor(otherMsgNickNameColor);
            }
            span.append(message);
            span.setSpan(userAction, start, nickname.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            this.onlineCount = totalUsers;
            this.memberCount = totalBlock;
            infoView.updateUserCount(onlineCount);
            rankList.updateMember(user, newTotal);

            // Users below rich level 10 who are not of type 101 get their span posted through the
            // handler; everyone else goes to the entrance banner.
            if (user.getRichLevel() < 10 && user.getUserType() != 101) {
                handler.post(new SetSpannableTextTask(this, span));
            } else {
                userEnterView.addShow(user, getResources().getString(R.string.kk_room_normal_user_in));
            }
        }
    }

    /**
     * Updates the counts and the member strip. The member panel drops the user only while it is
     * the content of a showing popup.
     */
    @Override
    public void onUserOut(RoomMember userInfo, int totalUsers, int totalBlock) {
        this.onlineCount = totalUsers;
        this.memberCount = totalBlock;
        infoView.updateUserCount(onlineCount);
        rankList.refreshMember(userInfo);
        if (rankAdapter != null && player.isShowing() && player.getContent() instanceof UserListPanel) {
            rankAdapter.removeUser(userInfo);
        }

    }

    @Override
    public void onGuestIn(int totalUsers, int totalBlock) {
        this.onlineCount = totalUsers;
        this.memberCount = totalBlock;
        infoView.updateUserCount(onlineCount);
    }

    @Override
    public void onGuestOut(int totalUsers, int totalBlock) {
        this.onlineCount = totalUsers;
        this.memberCount = totalBlock;
        infoView.updateUserCount(onlineCount);
    }

    /**
     * Both the base class and the chat list receive each plain chat message.
     */
    @Override
    public void onChatMessage(ChatMessage chatMessage) {
        super.onChatMessage(chatMessage);
        chatAdapter.addUserMessage(chatMessage.getSender(), null, chatMessage.getContent());
    }

    /** A chat line of the room (10010209) goes in the chat list, as a history chat line does. */
    @Override
    public void onSendTxt(UserInfoMessage message) {
        super.onSendTxt(message);
        chatAdapter.addUserMessage(message.getSendFrom(), message.getSendTo(), message.getSendTxt());
    }

    /**
     * Activity by the official or service account refreshes the top user list. Every action value,
     * 0, 1, 2 or any other, then leads to the same chat line, with the target when there is one.
     * onHistoryMsg replays history items through here too.
     */
    @Override
    public void onUserInfoMessage(UserActionMessage userInfoMessage) {
        RoomMember currentUser = userInfoMessage.getUser();

        if (currentUser != null
                && (currentUser.getUserId() == UserSettings.getInstance().getOfficialId() || currentUser.getUserId() == UserSettings.getInstance()
                .getServiceId())) {
            refreshTopUser();
        }

        RoomMember actionSrc = userInfoMessage.getUser();
        RoomMember message = null;
        if (userInfoMessage.getTarget() != null) {
            message = userInfoMessage.getTarget();
        }

        String content = userInfoMessage.getContent();
        switch (userInfoMessage.getAction()) {
            case 0:
            case 1:
                chatAdapter.addUserMessage(actionSrc, message, content);
                break;
            case 2:
                chatAdapter.addUserMessage(actionSrc, message, content);
                break;
            default:
                chatAdapter.addUserMessage(actionSrc, message, content);
                break;
        }

    }

    /**
     * Adds a kicked-out line in the user-action color, naming target and operator. When the local
     * user was the operator, a success toast is posted as well.
     */
    @Override
    public void onKickOut(RoomMember operator, RoomMember target, String reason, int duration) {
        super.onKickOut(operator, target, reason, duration);
        chatAdapter.addOperateMessage(getString(R.string.kk_kicked_out_one_hour), getResources().getColor(R.color.kk_vert_full_msg_color_user_action),
                target.getRichLevel(), target, operator, getString(R.string.kk_by));
        if (operator.getUserId() == GamePreferences.getInstance().getUserId()) {
            handler.post(new KickSuccessToast(this));
        }
    }

    /**
     * Same pattern as onKickOut, with the mute text and the mute-success toast.
     */
    @Override
    public void onMemberMuted(RoomMember operator, RoomMember target, String reason) {
        super.onMemberMuted(operator, target, reason);
        chatAdapter.addOperateMessage(getString(R.string.kk_bang_room_mem_shut_up), getResources().getColor(R.color.kk_vert_full_msg_color_user_action),
                target.getRichLevel(), target, operator, getString(R.string.kk_by));
        if (operator.getUserId() == GamePreferences.getInstance().getUserId()) {
            handler.post(new ShutupSuccessToast(this));
        }
    }


    /**
     * Live gifts come here with effects allowed; history replays call showGiftMessage with false.
     */
    @Override
    public void onDanmaMessage(GiftMessage giftMessage) {
        super.onDanmaMessage(giftMessage);
        showGiftMessage(giftMessage, true);
    }

    /**
     * Always adds a chat line such as "Ann" + send text + " 3" + unit + " " + gift name. Effects
     * follow only for gift types 10 or 0 aimed at this room, when b is true and storage is
     * available. Play types 0, 2 and 3 go to the combo strip; type 1 goes to the full-screen
     * effect player with the message's own animation path.
     */
    private void showGiftMessage(GiftMessage giftMessage, boolean b) {
        RoomMember sender = giftMessage.getSender();
        int count = giftMessage.getCount();
        String message = sender.getNickname() + getResString(R.string.kk_bang_room_gift_send_str) + " " + count
                + giftMessage.getUnit() + " " + giftMessage.getGiftName();

        // A sender without a bang level is shown at level 0.
        chatAdapter.addColorMessage(message, getResources().getColor(R.color.kk_vert_full_msg_color_send_gift),
                sender.getBangLevel() == null ? 0 : sender.getBangLevel().getLevel(), sender);

        if ((giftMessage.getGiftType() == 10 || giftMessage.getGiftType() == 0) && roomId == giftMessage.getRoomId() && b) {

            if (CommonUtils.isSdcardAvailable()) {

                int playType;
                String animationPath;
                switch (giftMessage.getPlayType()) {
                    case 0:
                        comboLayout.showGift(sender.getPortraitUrl(), sender.getNickname(), sender.getUserId(), count,
                                giftMessage.getUnit(), giftMessage.getGiftName(), GiftManager.getInstance().getAnimationPath(giftMessage.getGiftId()), giftMessage.getGiftId());
                        playType = -1;
                        animationPath = null;
                        break;
                    case 1:
                        playType = 1;
                        animationPath = giftMessage.getAnimationPath();
                        break;
                    case 2:
                        comboLayout.showGift(sender.getPortraitUrl(), sender.getNickname(), sender.getUserId(), count,
                                giftMessage.getUnit(), giftMessage.getGiftName(), GiftManager.getInstance().getAnimationPath(giftMessage.getGiftId()), giftMessage.getGiftId());
                        playType = -1;
                        animationPath = null;
                        break;
                    case 3:
                        comboLayout.showGift(sender.getPortraitUrl(), sender.getNickname(), sender.getUserId(), count,
                                giftMessage.getUnit(), giftMessage.getGiftName(), GiftManager.getInstance().getAnimationPath(giftMessage.getGiftId()), giftMessage.getGiftId());
                        playType = -1;
                        animationPath = null;
                        break;
                    default:
                        playType = -1;
                        animationPath = null;
                        break;
                }

                // A full-screen effect needs a path, a play type other than −1, a room that is not
                // paused and logEnabled set. The value passed is count times unit price, so 5
                // gifts at 100 give 500.
                if (animationPath != null && playType != -1 && !paused && logEnabled) {
                    String action = sender.getNickname() + " " + getResString(R.string.kk_bang_room_gift_send_str) + giftMessage.getGiftName();

                    // A gift from the official account gets extra text appended to its effect
                    // caption.
                    if (sender.getUserId() == UserSettings.getInstance().getOfficialId()) {
                        action += getString(R.string.more_room_anim_gift);
                    }
                    roomEffectManager.playGift(playType, count, count * giftMessage.getPrice(), animationPath, action, giftMessage.getSender().getPortraitUrl(), 0);
                }
            }
        }
    }


    /**
     * Turns a prize message into a flagged barrage item under the bang name, with a fixed portrait
     * and a congratulation text.
     */
    @Override
    public void onWinPrize(WinPrizeMessage lotMessage) {
        LogUtils2.info(TAG5, "onGiftWin" + lotMessage.toString());
        DanamInfo info = new DanamInfo();
        info.setFlagged(true);
        info.setNickname(getString(R.string.kk_bang));
        info.setContent(buildCongratulationText(lotMessage.getNickname(), lotMessage.getRank(), lotMessage.getMoney()));
        info.setPortrait("http://cdn.app.example/portrait/default/bang/admin_10001.png");
        barrageView.enqueue(info);
    }

    /**
     * Joins the congratulation text with the name, rank and money, each variable part in the same
     * highlight color. Name "Ann", rank 2 and money 500 give congratulations + "Ann" + get + "2" +
     * get_append + "500" + coin.
     */
    private SpannableStringBuilder buildCongratulationText(String name, int rank, long money) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append(getString(R.string.kk_congratulations));

        SpannableStringBuilder builderName = new SpannableStringBuilder(name);
        builderName.setSpan(new ForegroundColorSpan(Color.parseColor("#fea531")), 0, builderName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(builderName)
                .append(getString(R.string.kk_get));

        SpannableStringBuilder builderRank = new SpannableStringBuilder(String.valueOf(rank));
        builderRank.setSpan(new ForegroundColorSpan(Color.parseColor("#fea531")), 0, builderRank.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(builderRank)
                .append(getString(R.string.kk_get_append));

        SpannableStringBuilder builderMoney = new SpannableStringBuilder(String.valueOf(money));
        builderMoney.setSpan(new ForegroundColorSpan(Color.parseColor("#fea531")), 0, builderMoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(builderMoney)
                .append(getString(R.string.kk_coin));

        return builder;
    }


    /**
     * A new intent clears the admin flag and the combo strip and points the member strip at the
     * current room.
     */
    @Override
    public void onIntent(Intent intent) {
        super.onIntent(intent);
        isRoomAdmin = false;
        LogUtils2.debug(TAG5, "onNewIntent====");
        if (comboLayout != null) {
            comboLayout.clearGifts();
        }
        if (rankList != null) {
            rankList.reset();
            rankList.setRoomId(getRoomId());

        }
    }

    /**
     * Any OK result for request 10001 closes a popup that is showing. OK results for requests 1, 2
     * and 4 reconnect when the network type is above 0 and clear the chat list. Otherwise code 1
     * is posted, which shows the connection-closed text and retries two seconds later through code
     * 32.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils2.info(TAG5, " onActivityResult>> requestCode=" + requestCode + " resultCode=" + resultCode);

        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            if (player != null && player.isShowing()) {
                player.dismiss();
            }

        }

        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 1:
                case 2:
                case 4:
                    if (CommonUtils.getNetworkType(getRoom()) > 0) {
                        LogUtils2.info(TAG5, "onActivityResult ReConnect");

                        LogUtils2.verbose(TAG5, "retry connect");
                        if (errorView != null) {
                            errorView.setVisibility(View.GONE);
                        }

                        getPresenter().reconnect();

                        chatAdapter.clear();
                    } else {
                        Message err = handler.obtainMessage(1);
                        err.arg1 = R.string.kk_connect_close;
                        handler.sendMessage(err);
                    }
                    break;
            }
        }
    }


    /**
     * State 0 resets the shown income, and states 4 and 6 tell the overlay that the stream started
     * or stopped. Any other state reaches only the base class.
     */
    @Override
    public void onPlayState(int what, boolean flagEnable, long gameTime) {
        super.onPlayState(what, flagEnable, gameTime);
        switch (what) {
            case 0:
                ticketView.refreshIncomeMoney(0);
                break;
            case 4:
                overlayView.onStreamStarted();
                break;
            case 6:
                overlayView.onStreamStopped();
                break;

        }
    }

    /**
     * Passes the new room info to the ticket view, the info view and the IM panel, then posts
     * ShowViewTask. The room message with arguments 0 and 10 goes out once per room.
     */
    @Override
    public void onRoomInfoInited() {
        super.onRoomInfoInited();
        LogUtils2.verbose(TAG5, " >> onRoomInfoInted " + this);

        // This check also covers ticketView; initTopViews sets both views.
        if (infoView != null) {
            ticketView.updateRoomInfo(roomInfo);
            infoView.updateRoomInfo(roomInfo);
        }
        if (imPanel != null) {
            imPanel.setRoomInfo(roomInfo);
        }
        handler.post(new ShowViewTask(this));

        // 只在第一次进入时请求
        if (!hasRequestedRoomInfo) {
            hasRequestedRoomInfo = true;

            String income = MessageBuilder.roomMessage(0L, 10);
            getPresenter().send(income);
        }

    }

    /**
     * Reads both counts and takes a shallow copy of the member list, so later changes to the
     * parser's list do not reach the strip or the panel.
     */
    @Override
    public void onGetRoomMember(MemberListParser parser) {
        super.onGetRoomMember(parser);
        onlineCount = parser.getUserCount();
        memberCount = parser.getGuestCount();
        ArrayList<RoomMember> newList = (ArrayList<RoomMember>) parser.getMembers().clone();
        // Only a page starting at index 0 reaches the top strip, so later pages do not add to it.
        if (parser.getStartIndex() == 0) {
            rankList.addMembers(newList);
        }
        // The panel asks for its first page as it is made (UserListPanel.getView), before its
        // window shows, so a page is handed on while the panel is the popup's content.
        if (player.getContent() instanceof UserListPanel) {
            rankAdapter.updateUserList(newList, parser.getStartIndex(), parser.getEndIndex(), onlineCount, memberCount);
        }

        if (infoView != null) {
            infoView.updateUserCount(onlineCount);
        }

    }


    /**
     * The same type value is passed to RedPacketManager in createRedPacketManager.
     */
    @Override
    public int getFragmentType() {
        return 16;
    }


    /**
     * The opt getters give 0 or an empty string for missing keys. Only action 1 adds a follow
     * notice, with the level parsed from bLevel when that is present and 0 otherwise. While a
     * member info dialog is open, the count is posted to it through the handler.
     */
    @Override
    public void onCountUpdated(JSONObject jo) {
        super.onCountUpdated(jo);

        try {
            int count = jo.optInt("count");
            String userNick = jo.optString("userNick");
            long userId = jo.optLong("userId");
            int actionId = jo.optInt("action");
            int isRoomAdmin = jo.optInt("isRoomAdmin");
            if (actionId == 1) {// 关注主播操作
                int level = 0;
                String levelStr = jo.optString("bLevel");
                if (!TextUtils.isEmpty(levelStr)) {
                    LevelParser levelParser = new LevelParser();
                    levelParser.parse(levelStr);

                    if (levelParser.getLevelInfo() != null) {
                        level = levelParser.getLevelInfo().getLevel();
                    }
                }

                RoomMember member = new RoomMember(userId, userNick, isRoomAdmin);
                this.chatAdapter.addUserNotice(getString(R.string.kk_attention_host), getResources().getColor(R.color.kk_vert_full_msg_color_yellow),
                        level, member);
            }
            if (dialog != null && dialog instanceof RoomMemberInfoDialog) {
                handler.post(new SetWidgetIndexTask(this, count));
            }
        } catch (Exception e) {
            LogUtils2.debug(TAG5, "json Exception");
            e.printStackTrace();
        }
    }


    /**
     * The sharer's rich level is passed as the notice's level.
     */
    @Override
    public void onShareMember(RoomMember userActionInfo) {
        chatAdapter.addUserNotice(getString(R.string.kk_share_room_info), getResources().getColor(R.color.kk_vert_full_msg_color_yellow),
                userActionInfo.getRichLevel(), userActionInfo);
    }

    /**
     * Fans are handed to SetListTask on the handler; a null list posts nothing.
     */
    @Override
    public void onOnlineUsersLoaded(final FansRankParser parser) {
        if (parser.getFans() != null) {
            final ArrayList<RoomMember> data = parser.getFans();
            handler.post(new SetListTask(this, data));
        }
    }

    /**
     * The popup player gets no dismiss listener from this fragment.
     */
    @Override
    protected PopupWindow.OnDismissListener getDismissListener() {
        return null;
    }

    /**
     * An empty or missing stock category leaves the panel's owned gifts as they were instead of
     * clearing them.
     */
    @Override
    public void onAllStockRefresh() {
        super.onAllStockRefresh();
        LogUtils2.verbose(TAG5, "onAllStockRefresh");

        if (giftPanel != null) {
            GiftCategory allGift = GiftManager.getInstance().getStockCategory();
            if (allGift != null && !allGift.getGifts().isEmpty()) {
                ArrayList<Gift> list = allGift.getGifts();
                giftPanel.setOwnedGifts(list);
            }
        }
    }

    /**
     * Passes one gift's new stock and images to the panel, if the panel exists.
     */
    @Override
    public void onSingleStockRefresh(int giftId, long newStock, String abGiftImg, String icGiftImg) {
        super.onSingleStockRefresh(giftId, newStock, abGiftImg, icGiftImg);

        if (giftPanel != null) {
            giftPanel.updateGiftStock(giftId, newStock, abGiftImg, icGiftImg);
        }
    }

    /**
     * Tears down after the base class. All pending handler work is dropped so no posted task
     * touches released views, and the effect player is released by the same toString() key it was
     * created with.
     */
    @Override
    @SuppressLint("NewApi")
    public void onDestroy() {
        LogUtils2.debug("RoomDebug", "ondestroy");
        super.onDestroy();

        rankList.clearAdapter();
        rankAdapter.clear();
        infoView.release();
        handler.removeCallbacksAndMessages(null);
        giftPanel.reset();
        player.dismiss();
        if (tietuList != null) {
            tietuList.clear();
            tietuList = null;
        }

        if (tietuLayout != null) {
            tietuLayout.clearTietu();
            tietuLayout = null;
        }

        if (slipView != null) {
            slipView.release();
        }

        GiftPlayerManager.getInstance().releasePlayer(toString());

        if (heartFlowController != null) {
            heartFlowController.reset();
        }

        if (comboLayout != null) {
            comboLayout.stopAllShows();
        }
        heartFlowController = null;
        if (imPanel != null) {
            imPanel.onDestroy();
        }
    }

    /**
     * Runs NotifyListenerTask on the handler; it is used when official or service account activity
     * arrives.
     */
    private void refreshTopUser() {
        handler.post(new NotifyListenerTask(this));
    }


    /**
     * Besides the base behaviour, this drops every pending handler message and task, including a
     * queued reconnect (code 32) or a delayed reply target. handleMessage therefore queues its
     * reconnect after calling this.
     */
    @Override
    protected void hideOverlay() {
        super.hideOverlay();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The loading view becomes slipView's slip listener, so drag events reach it.
     */
    @Override
    protected LoadingController createLoadingView() {
        View loadingView = findView(R.id.loadingview);
        RoomLoadingView overlay = new RoomLoadingView(this, loadingView, (ViewStub) findView(R.id.room_end_video_stub));
        slipView.setSlipListener(overlay);
        return overlay;
    }

    /**
     * Returns false, so the single tap is not consumed here.
     */
    @Override
    public boolean onSingleTap() {
        LogUtils2.debug("RoomDebug", "onSingleTapUp");

        return false;
    }


    /**
     * Horizontal swipes do nothing in this room; vertical ones are only logged.
     */
    @Override
    public void onSwipeLeft() {
    }

    @Override
    public void onSwipeRight() {
    }

    @Override
    public void onSwipeUp() {
        LogUtils2.debug("RoomDebug", "top");
    }

    @Override
    public void onSwipeDown() {
        LogUtils2.debug("RoomDebug", "down");
    }

    /**
     * Passes the vertical distance to the slip view cut to an int (12.7 becomes 12) and returns
     * whether the slip view took it.
     */
    @Override
    public boolean onSlipStart(float ydet) {
        return slipView.onScrollY((int) ydet);
    }

    /**
     * The latest vertical distance ends the drag in the slip view.
     */
    @Override
    public void onSlipMove(float ydet) {
        LogUtils2.debug("RoomDebug", "ydet = " + ydet);
        slipView.finishDrag(ydet);
    }

    /**
     * After entry completes, the recent items go into the gift panel and the member request is
     * sent.
     */
    @Override
    public void onRoomEnterComplete() {
        super.onRoomEnterComplete();

        giftPanel.addGifts(CommonUtils.getRecentRoomItems());
        requestRoomMembers();
    }

    /**
     * The gift list (10010266) is in the gift manager now: the panel offers its gifts, as
     * BangHoriRoomBase.onGiftInfo takes them.
     */
    @Override
    public void handleLiveStart() {
        if (giftPanel != null) {
            giftPanel.addGifts(CommonUtils.getAllRoomItems());
        }
    }

    /**
     * A gift's count in the user's package (10010354): the gift manager's stock follows it, as
     * in the show room, and the panel takes the stock as it opens.
     */
    @Override
    public void onGiftSent(Gift gift, int count) {
        GiftManager.getInstance().refreshStockGiftCount(gift.getGiftId(), count, gift.getPicUrl());
    }

    /**
     * Sends the platform message from MessageBuilder through the presenter; onRoomEnterComplete
     * calls it.
     */
    protected void requestRoomMembers() {
        String msg = MessageBuilder.platformMessage();

        getPresenter().send(msg);
    }


    /**
     * ticketView is updated under the infoView check, as in onRoomInfoInited. An open member info
     * dialog also gets the income through the handler.
     */
    @Override
    public void onIncomeMoney(long thisIncome) {

        LogUtils2.verbose(TAG5, "thisIncomeMoney : " + thisIncome);

        super.onIncomeMoney(thisIncome);

        if (infoView != null) {
            ticketView.refreshIncomeMoney(thisIncome);
        }

        if (dialog != null && dialog instanceof RoomMemberInfoDialog) {
            handler.post(new SetWidgetValueTask(this, thisIncome));
        }
    }

    /**
     * Centers whatever view the base class lays out with these params, and returns the same
     * object.
     */
    @Override
    public RelativeLayout.LayoutParams addLayoutRule(RelativeLayout.LayoutParams params) {
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    /**
     * System messages appear in the chat list in the system color.
     */
    @Override
    public void onSystemMessage(SystemMessage sysMessage) {
        super.onSystemMessage(sysMessage);

        chatAdapter.addTextMessage(sysMessage.getContent(), getRoom().getResources().getColor(R.color.kk_vert_full_msg_color_system));
    }

    /**
     * Red messages and warning messages share the same red chat color.
     */
    @Override
    public void onRedMessage(UserActionMessage userMessage) {
        super.onRedMessage(userMessage);
        chatAdapter.addTextMessage(userMessage.getContent(), getRoom().getResources().getColor(R.color.kk_vert_full_msg_color_red));
    }

    @Override
    public void onWarnMessage(UserActionMessage userMessage) {
        super.onWarnMessage(userMessage);
        chatAdapter.addTextMessage(userMessage.getContent(), getRoom().getResources().getColor(R.color.kk_vert_full_msg_color_red));
    }

    /**
     * Tips show only while logging is enabled. They go through handler code 16, which builds the
     * dialog on the handler's thread.
     */
    @Override
    public void onTipMessage(String message) {
        if (isLogEnabled()) {
            Message msg = handler.obtainMessage(16);
            msg.obj = message;
            handler.sendMessage(msg);
        }
    }

    /**
     * The gift panel is told to update whenever the room id changes.
     */
    @Override
    public void onRoomIdSet(long roomId) {
        super.onRoomIdSet(roomId);

        if (giftPanel != null) {
            giftPanel.notifyUpdate();
        }
    }

    /**
     * Skipped entirely when the room id equals the official account id. Otherwise it sends the
     * nickname message while connected and not yet requested, and sends a heart each time.
     */
    @Override
    public void onFlowEnd() {
        if (getRoomId() != UserSettings.getInstance().getOfficialId()) {
            if (!hasRequestedHistory && connected) {
                getPresenter().send(MessageBuilder.nicknameMessage());
            }

            heartFlowController.sendHeart();
        }
    }


    /**
     * Only JSON carrying a nickname is handled. getInt and getString throw on a missing userId or
     * nickname; that is caught and printed, so then no chat line appears and no heart is started.
     */
    @Override
    public void onHeartReceived(JSONObject jo) {
        if (jo.has("nickname")) {
            int level = 0;
            try {
                if (jo.has("bLevel")) {
                    String levelStr = jo.getString("bLevel");
                    if (!TextUtils.isEmpty(levelStr)) {
                        LevelParser levelParser = new LevelParser();
                        levelParser.parse(levelStr);

                        if (levelParser.getLevelInfo() != null) {
                            level = levelParser.getLevelInfo().getLevel();
                        }
                    }
                }

                LogUtils2.verbose("HeartDebug", "onUserSendHeart jo = " + jo);
                int userId = jo.getInt("userId");
                int isAdmin = jo.optInt("isRoomAdmin");
                String nickName = jo.getString("nickname");
                RoomMember mSender = new RoomMember(userId, nickName, isAdmin);
                String info = getString(R.string.kk_bang_half_screen_send_heart);
                // The heart sender's level comes from bLevel, parsed as in onCountUpdated, and 0
                // is kept when it is absent or cannot be parsed.
                chatAdapter.addUserNotice(info, getResources().getColor(R.color.kk_white), level, mSender);

                if (heartFlowController != null) {
                    heartFlowController.postStart(heartFlowController.randomColor());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The red packet manager gets this fragment, type 16, the popup player and the room id.
     */
    @Override
    public RedPacketManager createRedPacketManager() {
        return new RedPacketManager
                (this.getRoom(), this, 16, player, roomId);
    }


    /**
     * Replays history through the live handlers, except that gifts go through showGiftMessage with
     * effects off. Old gifts therefore add chat lines but play no animations. Entry replays still
     * update counts and the member strip. Any other message type is ignored.
     */
    @Override
    public void onHistoryMsg(HistoryMsgParser batchMessages) {
        super.onHistoryMsg(batchMessages);
        for (MessageTagParser message : batchMessages.getMessages()) {
            if (message instanceof UserActionMessage) {
                onUserInfoMessage((UserActionMessage) message);
            } else if (message instanceof GiftMessage) {
                showGiftMessage((GiftMessage) message, false);
            } else if (message instanceof UserInMessage) {
                UserInMessage msg = (UserInMessage) message;
                onUserIn(msg.getUser(), msg.hasIcon(), msg.getCar(), msg.getNewTotal(), msg.getOnlineCount(), msg.getMemberCount());
            } else if (message instanceof UserInfoMessage) {
                // 历史里的聊天行（HistoryMsgParser 给出的类型）
                UserInfoMessage chat = (UserInfoMessage) message;
                chatAdapter.addUserMessage(chat.getSendFrom(), chat.getSendTo(), chat.getSendTxt());
            }
        }
    }

    /**
     * Any socket address failure is shown as the room-info failure text, followed by the usual
     * two-second reconnect.
     */
    @Override
    public void onError(int err) {
        LogUtils2.error(TAG5, " >> onGetSocketUrlFailed : " + err);
        Message msg = handler.obtainMessage(1);
        msg.arg1 = R.string.kk_getting_room_info_failed;
        handler.sendMessage(msg);
    }

    /**
     * A null award does nothing, not even the base call. Otherwise the red packet line goes in
     * first and the base class runs after it.
     */
    @Override
    public void onRedPacketLocal(AwardInfo awardInfo) {
        if (awardInfo != null) {
            RoomMember sender = new RoomMember(awardInfo.userId, awardInfo.nickname, awardInfo.roomAdmin);
            String action = String.format(getResources().getString(R.string.kk_bang_user_send_red_package), awardInfo.nickname);
            GamePreferences.getInstance().getUserProfile().getRichLevel();
            chatAdapter.addColorMessage(action, getResources().getColor(R.color.kk_vert_full_msg_color_yellow), awardInfo.level, sender);
            super.onRedPacketLocal(awardInfo);
        }
    }

    /**
     * The screenshot button's entry; saveScreenshot stays private because BangTurnHoriPopup has
     * its own saveScreenshot with another return type.
     */
    final void onShotScreenClick() {
        saveScreenshot();
    }

    /**
     * Snapshots the player to a fixed file and composes it with the UI. The result is written as a
     * PNG named by System.currentTimeMillis(), then handed to the presenter with action 2. A null
     * snapshot or a result other than 1 shows the shot-screen toast instead.
     */
    private void saveScreenshot() {
        if (CommonUtils.isSdcardAvailable()) {
            String snapFileName = AppStorage.pictureDir + "snap.yuv2";
            SnapPara snapPara = PlayManager.getInstance().takeSnapshot(snapFileName);
            if (snapPara != null && snapPara.getSnapRet() == 1) {
                Bitmap composedBitmap = composeSnapshot(getRoom(), snapPara, snapFileName);
                String screenshotName = AppStorage.pictureDir + System.currentTimeMillis() + ".png";
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(screenshotName);
                    if (null != out) {
                        composedBitmap.compress(Bitmap.CompressFormat.PNG, 30, out);
                        out.flush();
                        out.close();
                        composedBitmap.recycle();
                        getPresenter().sendAction(2, screenshotName);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                CommonUtils.showShortToastRes(getRoom(), R.string.shot_screen);
            }
        } else {
            CommonUtils.showShortToastRes(getRoom(), R.string.kk_no_sdcard);
        }
    }

    /**
     * Scales the video frame to the UI's size, draws the UI over it, then adds the watermark 10 px
     * from the right edge and 130 px down. A 1080×1920 root over a 540×960 frame scales by 2.0 on
     * both axes.
     */
    private Bitmap composeSnapshot(Activity activity, SnapPara snapPara, String inputFile) {
        LogUtils2.info(TAG5, "snapPaara width =" + snapPara.getSnapWidth() + "height =" + snapPara.getSnapHeight());
        // 获取逻辑屏幕的截图
        View view = rootLayout;
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap drawingCache = view.getDrawingCache();

        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        LogUtils2.info("TAG", "" + frame.top);

        Matrix matrix = new Matrix();

        float sx = ((float) drawingCache.getWidth()) / snapPara.getSnapWidth();
        float sy = ((float) drawingCache.getHeight()) / snapPara.getSnapHeight();
        matrix.postScale(sx, sy);
        // The UI image is copied before destroyDrawingCache, so it survives the cache being freed.
        Bitmap frontScreen = Bitmap.createBitmap(drawingCache, 0, 0, drawingCache.getWidth(), drawingCache.getHeight());
        view.destroyDrawingCache();
        // 获取底层图像
        Bitmap snapBitmap = CommonUtils.yuv420ToBitmap(CommonUtils.readFileBytes(inputFile), snapPara.getSnapHeight(),
                snapPara.getSnapWidth()).copy(Bitmap.Config.ARGB_8888, true);
        Bitmap behindScreen =
                Bitmap.createBitmap(snapBitmap, 0, 0, snapBitmap.getWidth(), snapBitmap.getHeight(), matrix, false);

        Bitmap waterMark = BitmapFactory.decodeResource(this.getResources(), R.drawable.kk_bang_watermark_logo);
        Canvas canvas = new Canvas(behindScreen);
        canvas.drawBitmap(frontScreen, 0, 0, null);
        canvas.drawBitmap(waterMark, behindScreen.getWidth() - waterMark.getWidth() - 10, 130, null);
        canvas.save();

        canvas.restore();

        drawingCache.recycle();
        frontScreen.recycle();
        waterMark.recycle();

        return behindScreen;
    }

    /**
     * The first notice item goes to SetAnnouncementTask; a null or empty list posts ClearInputTask
     * instead, and a null message does nothing.
     */
    @Override
    public void onMicListUpdated(NoticeListMessage message) {
        if (message != null) {
            ArrayList<ItemInfo> mNoticeList = message.getItems();
            if (mNoticeList != null && mNoticeList.size() > 0) {
                ItemInfo info = mNoticeList.get(0);
                if (info != null) {
                    handler.post(new SetAnnouncementTask(this, info));
                }
            } else {
                handler.post(new ClearInputTask(this));
            }
        }
    }

    /**
     * Updates the admin flag, then adds a notice made of a leading space, the "by" text, the owner
     * label and the set-as-admin text, joined by single spaces. The score is passed as the notice
     * level.
     */
    @Override
    public void onAdminAdded(long userId, String nickname, int score, int tridegree) {
        // 设置isRoomAdmin标识
        setAdminState(userId, true);
        // 显示公告
        if (chatAdapter != null && nickname != null) {
            RoomMember sender = new RoomMember(userId, nickname);
            StringBuilder msgStr = new StringBuilder(" ");
            msgStr.append(getString(R.string.kk_by)).append(" ").append(getString(R.string.kk_room_owner_nickname)).append(" ")
                    .append(getString(R.string.kk_more_set_as_admin));

            chatAdapter.addUserNotice(msgStr.toString(), getResources().getColor(R.color.kk_vert_full_msg_color_yellow), score, sender);
        }
    }

    /**
     * Mirror of onAdminAdded, with the flag set to false and the cancel-admin text.
     */
    @Override
    public void onAdminRemoved(long userId, String nickname, int score, int tridegree) {
        // 设置isRoomAdmin标识
        setAdminState(userId, false);
        // 显示公告
        if (chatAdapter != null && nickname != null) {
            RoomMember sender = new RoomMember(userId, nickname);
            StringBuilder msgStr = new StringBuilder(" ");
            msgStr.append(getString(R.string.kk_by)).append(" ").append(getString(R.string.kk_room_owner_nickname)).append(" ")
                    .append(getString(R.string.kk_cancel_admin_tip));

            chatAdapter.addUserNotice(msgStr.toString(), getResources().getColor(R.color.kk_vert_full_msg_color_yellow), score, sender);
        }

    }

    /**
     * Called for each entering user. Only the local user with identity 2 turns the flag on, and
     * nothing here turns it off; both adapters get the current value either way.
     */
    private void updateAdminFlag(RoomMember currentUser) {
        if (currentUser != null) {
            if (currentUser.getUserId() == GamePreferences.getInstance().getUserId() && currentUser.identity == 2) {
                this.isRoomAdmin = true;
            }
            if (rankAdapter != null) {
                rankAdapter.setAdmin(this.isRoomAdmin);
            }
            if (chatAdapter != null) {
                chatAdapter.setRoomAdmin(isRoomAdmin);
            }
        }
    }

    /**
     * Changes the flag only when the id is the local user's, but always pushes the current value
     * to both adapters.
     */
    private void setAdminState(long userId, boolean isAdmin) {
        if (userId == GamePreferences.getInstance().getUserId()) {
            this.isRoomAdmin = isAdmin;
        }
        if (rankAdapter != null) {
            rankAdapter.setAdmin(this.isRoomAdmin);
        }
        if (chatAdapter != null) {
            chatAdapter.setRoomAdmin(isRoomAdmin);
        }
    }

    /**
     * 表情适配
     */
    private void loadTietuList() {
        tietuList = TietuItems.getTietuItems();
    }

    /**
     * Opens the share panel at the bottom unless a SharePopupWindow is already the showing
     * content. It needs both the player and the room's share parent.
     */
    @Override
    public void onUrlGot(int mediaType, String url) {
        if (player != null && getRoom().getShareParent() != null) {
            if (player == null || !player.isShowing() || !(player.getContent() instanceof SharePopupWindow)) {
                SharePopup panel = new SharePopup(this.getRoom(), getRoom().getShareParent(), 4, false);
                panel.setCancelListener(new ShowGiftPanelClickListener(this));
                player.setContent(panel);
                onLayoutAdded();
                player.showAt(Gravity.BOTTOM);
            }
        }
    }

    /**
     * Every chat entry goes to the barrage, with its flag set from danamu. Entries from the
     * official or service account also refresh the top user list.
     */
    @Override
    public void onChatMessage(ChatMsgParser info, boolean danamu) {
        super.onChatMessage(info, danamu);

        DanamInfo danma = info.getMessage();
        if (danma != null && (danma.getUserId() == UserSettings.getInstance().getOfficialId()
                || danma.getUserId() == UserSettings.getInstance().getServiceId())) {
            refreshTopUser();
        }
        danma.setFlagged(danamu);
        LogUtils2.info(TAG5, "get Danma =" + danma.getNickname());
        barrageView.enqueue(danma);
    }


    /**
     * After the base class hides, the info view's follow action runs.
     */
    @Override
    public void onHide() {
        super.onHide();
        infoView.onFollowClick();
    }

    /**
     * Closes the chat input and the keyboard after the base class collapses.
     */
    @Override
    public void collapseInput() {
        super.collapseInput();
        hideChatInput();
        CommonUtils.hideKeyboard(getRoom(), chatEdit);
    }

    /**
     * Message types 10001006, 10001013, 40000010 and 40001011 refresh the presenter when one
     * exists. Every message, handled here or not, then goes on to the base class.
     */
    @Override
    public void onMsg(AppMessage msg) {
        switch (msg.getMessageType()) {

            case 10001006:
            case 10001013:
            case 40000010:
            case 40001011:
                if (presenter != null) {
                    presenter.refresh();
                }
                break;

            // The QQ and QZone share's result (10086, posted by QqShareListener and the others) is
            // told as the show room tells it: the channel, then success or failure.
            case 10086:
                // Result code 0 picks the success text; any other code picks the failure text.
                CommonUtils.showShortToast(getRoom(), getString(R.string.kk_room_share_qq)
                        + getString(msg.getResultCode() == 0 ? R.string.kk_room_share_success : R.string.kk_room_share_failed));
                break;

            default:
        }

        super.onMsg(msg);
    }


}
