/*
 * Abstract live-room fragment that connects the room's overlay modules to the room lifecycle, to
 * gesture callbacks and to socket callbacks. Those modules are the top bar, the danmaku control
 * panel, the quick-send gift popup, the full gift panel, the gift animation player, the marquee
 * and the gift-win banner. initViews builds each module and sets its listeners, and later
 * callbacks assume those fields are already set. Member-count and gift-win callbacks do not change
 * views themselves: they post message codes to the shared handler, and handleMessage applies them.
 * A single popup host, player, swaps its content among the gift panel, chat input and fly-ticket
 * popup, so most paths check what it holds before dismissing it.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.game.GamePreferences;
import com.galmeto.game.room.gift.GiftPopup;
import com.galmeto.game.room.parser2.MemberListParser;
import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.socket.message.parser.GiftWinMessage;
import com.galmeto.kkcommon.socket.message.parser.GiftMessage;
import com.galmeto.kkcommon.socket.message.parser.RoomStateMessage;
import com.galmeto.kkcommon.socket.message.parser.UserInfoMessage;
import com.galmeto.kkcommon.popup.FlyTicketPopup;
import com.galmeto.kkcommon.room.chat.EmoManager;
import com.galmeto.kkcommon.room.flyway.MarqueeItem;
import com.galmeto.kkcommon.room.flyway.MarqueeView;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.room.gift.GiftPlayer;
import com.galmeto.kkcommon.room.gift.GiftPlayerManager;
import com.galmeto.kkcommon.shop.Car;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

import java.io.Serializable;
import java.util.ArrayList;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 直播间
 */
public abstract class GameRoomFragment extends BaseRoomFragment implements TopBarManager.TopBarCallback {
    /**
     * Log tag, also used by RoomTouchListener2 in this package.
     */
    static final String TAG3 = GameRoomFragment.class.getSimpleName();
    /**
     * Gift animation player obtained in initViews from GiftPlayerManager under this fragment's
     * toString() key; onDestroy releases it by the same key.
     */
    protected GiftPlayer roomHelper;
    /**
     * Wraps the DanmakuView from the layout; paused and resumed with the fragment, with reconnects
     * and with room switches.
     */
    protected DanmakuController danmakuView;
    /**
     * Full gift panel shown inside player; released and set to null in onDestroy.
     */
    protected GiftPopup giftManager;
    protected MarqueeView marqueeView;
    TopBarManager topBarController;
    DanmakuControlPanel danmakuControlPanel;
    /**
     * Quick-send gift popup bound to R.id.giftpop; onRoomInfoInited gives it the target user, and
     * hideGiftPanel brings it back.
     */
    GiftFastSendPopup giftPopController;
    GiftShowLayout giftShowLayout;
    /**
     * Last member count received; each count callback posts a top-bar refresh only when the new
     * total differs from this value.
     */
    private int userCount;
    private int guestCount;
    /**
     * Banner text view, slid in by message 65538 and slid out by message 65539.
     */
    private TextView giftWinView;
    private int hintDelayMillis = 5000;
    /**
     * Delay in milliseconds (120000, i.e. two minutes) before the 65545 message queued in
     * handleRoomIntent opens the registration layout for a user who is not logged in.
     */
    private int roomTimeoutMillis = 120000;
    /**
     * Longer and shorter display sides in pixels, shared by all instances; initViews fills them
     * only while either is zero or less, e.g. 1080x1920 gives screenLong 1920 and screenShort
     * 1080.
     */
    static int screenLong;
    static int screenShort;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.kk_game_room;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils2.verbose(TAG3, " >>> onActivityCreated ");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogUtils2.verbose(TAG3, " >>> onAttach ");
    }

    /**
     * In the game flavor, an intent carrying a RoomMember under "chatTo" makes the room exit
     * through the presenter; the base class still handles the intent first.
     */
    @Override
    public void onIntent(Intent intent) {
        LogUtils2.verbose(TAG3, " >> onNewIntent ");
        super.onIntent(intent);
        if (KKCommonApplication.getInstance().isGameFlavor()) {
            Serializable serializable = intent.getSerializableExtra("chatTo");
            if (serializable != null && serializable instanceof RoomMember
                    && presenter != null) {
                presenter.exit();
            }
        }
    }

    /**
     * Runs the UI work posted by the callbacks below on the handler's thread; returns true for the
     * four codes handled here (a 65538 message counts only when obj is a CharSequence) and false
     * for any other code.
     */
    @Override
    protected boolean handleMessage(Message msg) {
        boolean done = false;
        switch (msg.what) {
            case 65538:
                if (msg.obj != null && msg.obj instanceof CharSequence) {
                    CharSequence message = (CharSequence) msg.obj;
                    // Any pending hide is cancelled before a new one is queued 3000 ms ahead, so a
                    // second win inside three seconds keeps the banner up a full three seconds
                    // from the latest text.
                    handler.removeMessages(65539);
                    handler.sendMessageDelayed(handler.obtainMessage(65539), 3000);
                    giftWinView.setText(message);
                    Animation in = AnimationUtils.loadAnimation(getRoom(), R.anim.kk_room_gift_win_in);
                    giftWinView.startAnimation(in);
                    giftWinView.setVisibility(View.VISIBLE);
                    done = true;
                }
                break;

            case 65539:
                Animation go = AnimationUtils.loadAnimation(getRoom(), R.anim.kk_room_gift_win_out);
                giftWinView.startAnimation(go);
                giftWinView.setVisibility(View.GONE);
                done = true;
                break;
            // Reads userCount when the message runs rather than when it was posted, so several
            // count changes queued together show only the latest total.
            case 65537:
                if (topBarController != null) {
                    topBarController.setCount(userCount);
                }
                done = true;
                break;

            // Queued by handleRoomIntent for users who are not logged in; if the view is gone the
            // prompt is skipped but the message still counts as handled.
            case 65545:
                if (isViewCreated()) {
                    showRegLayout();
                }
                done = true;
                break;

            default:
                done = false;
                break;
        }
        return done;
    }


    /**
     * On RESULT_OK any shown popup is closed first; request codes 1, 2 and 4 then lead to a
     * reconnect, and other codes do nothing more.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils2.info(TAG3, " onActivityResult>> requestCode=" + requestCode + " resultCode=" + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            if (player != null) {
                if (player.isShowing()) {
                    player.dismiss();
                }
            }
            switch (requestCode) {
                case 1:
                case 2:
                case 4:
                    // A network type above zero leads to a reconnect after the error view is
                    // hidden; with no network, message 1 with the connection-closed string is
                    // posted instead.
                    if (CommonUtils.getNetworkType(getRoom()) > 0) {
                        LogUtils2.info(TAG3, "onActivityResult ReConnect");
                        LogUtils2.verbose(TAG3, "retry connect");
                        if (errorView != null) {
                            errorView.setVisibility(View.GONE);
                        }
                        getPresenter().reconnect();
                        if (danmakuView != null) {
                            //重新通知弹幕重新开启
                            danmakuView.resume();
                        }
                    } else {
                        Message msg = handler.obtainMessage(1);
                        msg.arg1 = R.string.kk_connect_close;
                        handler.sendMessage(msg);
                    }
                    break;
            }
        }
    }


    /**
     * Coming back to the foreground starts with the bars hidden, resumes danmaku and the marquee,
     * and reloads the gift balance.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils2.verbose(TAG3, " >>> onResume ");
        danmakuControlPanel.setSilent(paused);
        hideRoomControls();
        danmakuView.resume();
        giftManager.refreshBalance();
        if (marqueeView != null) {
            marqueeView.onResume();
        }
    }

    /**
     * Stops the gift animation and danmaku while in the background; only a gift-panel popup is
     * closed, and other popup contents stay as they are.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtils2.verbose(TAG3, " >>> onPause ");
        danmakuControlPanel.setSilent(paused);
        if (marqueeView != null) {
            marqueeView.onPause();
        }
        roomHelper.release();
        danmakuView.pause();
        if (player != null) {
            //关闭礼物操作窗口
            if (player.getContent() instanceof GiftPopup) {
                player.dismiss();
            }
        }
    }

    /**
     * Releases each module. The gift player is released through GiftPlayerManager by the
     * toString() key used in initViews. Every handler message is removed, so no queued banner,
     * count refresh or registration prompt runs after destruction.
     */
    @Override
    public void onDestroy() {
        LogUtils2.verbose(TAG3, " >>> onDestroy ");
        super.onDestroy();

        //释放模块
        if (topBarController != null) {
            topBarController.destroy();
        }
        if (danmakuControlPanel != null) {
            danmakuControlPanel.destroy();
        }
        if (danmakuView != null) {
            danmakuView.release();
        }
        if (dialog != null) {
            //删掉弹层
            dialog.dismiss();
        }
        GiftPlayerManager.getInstance().releasePlayer(toString());
        player.dismiss();
        if (giftManager != null) {
            giftManager.release();
            giftManager = null;
        }
        if (giftShowLayout != null) {
            giftShowLayout.release();
        }
        handler.removeCallbacksAndMessages(null);
        if (marqueeView != null) {
            marqueeView.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils2.verbose(TAG3, " >>> onDestroyView ");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils2.verbose(TAG3, " >>> onStart ");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils2.verbose(TAG3, " >>> onStop ");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils2.verbose(TAG3, " >>> onDetach ");
    }

    @Override
    public int getFragmentType() {
        return 10;
    }

    /**
     * Opens the gift panel, then hides the top bar and the danmaku panel.
     */
    final void showGiftLayout() {
        LogUtils2.verbose(TAG3, "showGiftLayout");
        showGiftPanel();
        hideRoomControls();
    }

    /**
     * When handled is true, a back press first closes the top bar's level panel, then a shown gift
     * panel, and exits the room only if neither was open; handled is returned unchanged. When it
     * is false, the base class decides.
     */
    @Override
    public boolean onToggle(boolean handled) {
        LogUtils2.verbose(TAG3, " >> onBackPressed ");
        if (handled) {
            if (!topBarController.hideLevelPanel()) {
                if (player != null) {
                    if (player.getContent() instanceof GiftPopup) {
                        if (player.isShowing()) {
                            player.dismiss();
                        } else
                            presenter.exit();
                    } else {
                        presenter.exit();
                    }
                } else {
                    presenter.exit();
                }
            }
        } else {
            handled = super.onToggle(handled);
        }
        return handled;
    }

    /**
     * With network type 0 nothing happens. Users who need to log in get the registration layout;
     * others get a new FlyTicketPopup, which replaces the current popup content and is centred.
     */
    @Override
    protected void onCloseAction() {
        int netType = CommonUtils.getNetworkType(getRoom());
        if (netType != 0) {
            if (UserSettings.getInstance().needsLogin()) {
                showRegLayout();
            } else {
                FlyTicketPopup flyTicketPopup = new FlyTicketPopup(getRoom(), getRoomInfo());
                flyTicketPopup.setClickListener(new PanelClickListener(this));
                if (player != null) {
                    if (player.isShowing()) {
                        player.dismiss();
                    }
                    player.setContent(flyTicketPopup);
                    player.showAt(Gravity.CENTER);
                }
            }
        }
    }

    /**
     * Without a room owner, the base setup is skipped and message 1 with the room-info-failed
     * string is posted. Otherwise the top bar, the danmaku panel and both gift senders receive the
     * room info, and the controls are shown.
     */
    @Override
    public void onRoomInfoInited() {
        LogUtils2.verbose(TAG3, " >> onRoomInfoInted " + this);
        if (getRoom().getRoomOwner() == null) {
            LogUtils2.error(TAG3, "no any roomowner info");
            Message msg = handler.obtainMessage(1);
            msg.arg1 = R.string.kk_getting_room_info_failed;
            handler.sendMessage(msg);
        } else {
            super.onRoomInfoInited();
            if (topBarController != null) {
                topBarController.setRoomInfo(roomInfo);
            }
            if (danmakuControlPanel != null) {
                danmakuControlPanel.setRoomInfo(roomInfo, roomId);
            }
            // Two separate RoomMember objects are built so that the gift pop controller and the
            // gift popup do not share one instance. The room owner info keeps the anchor's user id
            // in balance and the nickname in thumbnail (RoomOwnerParser).
            RoomMember roomMember = new RoomMember();
            roomMember.setUserId(roomInfo.getBalance());
            roomMember.setNickname(roomInfo.getThumbnail());

            giftPopController.setTargetUser(roomMember);
            showRoomControls();

            roomMember = new RoomMember();
            roomMember.setUserId(roomInfo.getBalance());
            roomMember.setNickname(roomInfo.getThumbnail());
            giftManager.setSendTo(roomMember);
        }
    }

    /**
     * Hiding the room stops any gift animation; the bars are shown or hidden to match, and the
     * marquee rechecks its own visibility.
     */
    @Override
    public void onShown(boolean show) {
        LogUtils2.verbose(TAG3, "onShown : " + show);
        super.onShown(show);
        if (marqueeView != null) {
            marqueeView.updateVisibility();
        }
        if (!show && roomHelper != null) {
            roomHelper.release();
        }
        if (show)
            showRoomControls();
        else
            hideRoomControls();
    }

    /**
     * Returns whether the tap is consumed. Before the room is connected with info loaded, a tap
     * only hides the controls and is consumed. After that, a tap first closes an open level panel,
     * quick gift popup or shown gift panel and is consumed. Only when none of these was open does
     * it toggle the bars and return false.
     */
    @Override
    public boolean onSingleTap() {
        LogUtils2.verbose(TAG3, " >> onSingleTapUp ");
        if (connected && roomInfo != null) {
            boolean intercept = true;
            if (topBarController.hideLevelPanel() || giftPopController.hideIfShown()) {
                intercept = true;
            } else {
                if (player != null) {
                    if (player.getContent() instanceof GiftPopup) { //礼物窗口活跃 关闭礼物窗口
                        if (player.isShowing()) {
                            player.dismiss();
                        } else {
                            if (roomInfo != null) {
                                if (topBarController.isVisible()) {
                                    hideRoomControls();
                                } else {
                                    showRoomControls();
                                }
                            }
                            intercept = false;
                        }
                    } else {
                        if (roomInfo != null) {
                            if (topBarController.isVisible()) {
                                hideRoomControls();
                            } else {
                                showRoomControls();
                            }
                        }
                        intercept = false;
                    }
                } else {
                    if (roomInfo != null) {
                        if (topBarController.isVisible()) {
                            hideRoomControls();
                        } else {
                            showRoomControls();
                        }
                    }
                    intercept = false;
                }
            }
            return intercept;
        } else {
            hideRoomControls();
            return true;
        }

    }

    /**
     * Does nothing until the view exists; each bar is hidden only if it is currently visible.
     */
    private void hideRoomControls() {
        if (isViewCreated()) {
            if (topBarController.isVisible()) {
                topBarController.hide();
            }
            if (danmakuControlPanel.isShowing()) {
                danmakuControlPanel.hide();
            }
        }
    }

    /**
     * Shows both bars whatever their current state, once the view exists.
     */
    final void showRoomControls() {
        if (isViewCreated()) {
            topBarController.show();
            danmakuControlPanel.show();
        }
    }

    /**
     * A left swipe while connected clears the popup host, the bars and the quick gift popup, then
     * opens the gift panel only if room info is loaded.
     */
    @Override
    public void onSwipeLeft() {
        LogUtils2.verbose(TAG3, " >> onLeftFling ");
        if (connected) {
            player.dismiss();
            hideRoomControls();
            giftPopController.hidePopup();
            if (roomInfo != null) {
                showGiftPanel();
            }
        }
    }

    /**
     * A right swipe while connected closes the gift panel and brings back the quick-send popup.
     */
    @Override
    public void onSwipeRight() {
        LogUtils2.verbose(TAG3, " >> onRightFling ");
        LogUtils2.debug(TAG3, "onRightFling!!!!!");
        if (connected) {
            //把 礼物PopupWindow 隐藏
            hideGiftPanel();
        }
    }

    /**
     * Sets new send and top-up listeners each time the panel opens, shows the panel, then reloads
     * the gift list.
     */
    private void showGiftPanel() {
        if (giftManager != null) {    //把 礼物PopupWindow 弹出来
            //礼物界面
            player.setContent(giftManager);
            giftManager.setGiftSendListener(new GiftSentListener(this));
            giftManager.setFillMoneyListener(new ActionClickListener(this));

            player.showAt(5);
            giftManager.refreshGifts();
        }
    }

    /**
     * Closes the gift panel only if it is the shown content, closes the level panel, and shows the
     * quick-send gift popup in its place.
     */
    private void hideGiftPanel() {
        if (player != null) {
            if (player.getContent() instanceof GiftPopup) {
                if (player.isShowing()) {
                    player.dismiss();
                }
            }
        }
        topBarController.hideLevelPanel();
        giftPopController.showPopup();
    }

    /**
     * Swiping up opens the chat input, or the phone-binding layout instead when
     * CommonUtils.needBindPhone() holds.
     */
    @Override
    public void onSwipeUp() {
        LogUtils2.verbose(TAG3, " >> onTopFling ");
        if (CommonUtils.needBindPhone()) {
            showBindPhoneLayout();
        } else {
            showDanmakuChatView();
        }
    }

    @Override
    public void onSwipeDown() {
        LogUtils2.verbose(TAG3, " >> onDownFling ");
    }

    /**
     * In play mode 0 both bars are pinned visible through alwaysShow and showNoHide, instead of
     * the normal show that can hide again.
     */
    @Override
    public void onPlayState(int mode, boolean init, long roomId) {
        super.onPlayState(mode, init, roomId);
        LogUtils2.verbose(TAG3, " >> onRoomMode : " + mode);
        if (mode == 0) {
            if (!topBarController.isVisible())
                topBarController.alwaysShow();
            if (!danmakuControlPanel.isShowing())
                danmakuControlPanel.showNoHide();
        }
    }

    /**
     * Sends an update to the gift panel only while it is the visible popup content.
     */
    @Override
    public void onPrepareGiftInfo() {
        LogUtils2.verbose(TAG3, ">>onPrepareGiftInfo ");
        if (player != null) {
            if (player.getContent() instanceof GiftPopup) {
                if (player.isShowing()) {
                    giftManager.sendUpdate();
                }
            }
        }
    }

    @Override
    public void onGiftInfo() {
        LogUtils2.verbose(TAG3, ">>onGiftInfo ");
        giftPopController.refresh();
    }

    /**
     * Stock of zero or below reloads the whole gift list; every call redraws the scroller, e.g.
     * nums 0 does both and nums 3 only the scroller.
     */
    @Override
    public void onSingleStockRefresh(int giftId, long nums, String nickname, String giftName) {
        LogUtils2.verbose(TAG3, ">>onSingleStockRefresh : " + giftId + " , " + nums + " , " + nickname + " , " + giftName);
        if (nums <= 0) {
            giftManager.refreshGifts();
        }
        giftManager.refreshScroller();
    }

    @Override
    public void onAllStockRefresh() {
        LogUtils2.verbose(TAG3, ">>onAllStockRefresh");
        giftManager.refreshGifts();
        giftManager.refreshScroller();
    }

    @Override
    public void onGiftListChanged() {
        giftManager.refreshScroller();
    }

    @Override
    public void onGiftDataChanged() {
        giftManager.refreshScroller();
    }

    /**
     * Shows a received chat line as danmaku while not paused. Emoticons are stripped first, and
     * the line is dropped if no text remains or the sender has no nickname.
     */
    @Override
    public void onSendTxt(UserInfoMessage message) {
        LogUtils2.verbose(TAG3, ">>onSendTxt");
        if (!paused) {
            LogUtils2.verbose(TAG3, "send msg success");
            LogUtils2.info(TAG3, "getChatType=" + message.getChatType());
            LogUtils2.info(TAG3, "getContentType=" + message.getContentType());
            LogUtils2.info(TAG3, "getSendTxt=" + message.getSendTxt());
            LogUtils2.info(TAG3, "getSendFrom=" + message.getSendFrom());
            LogUtils2.info(TAG3, "getSendTo=" + message.getSendTo());
            RoomMember roomMember = message.getSendFrom();
            if (roomMember != null) {
                String sendTxt = EmoManager.getStaticInstance(getRoom()).stripEmo(message.getSendTxt());
                if (!TextUtils.isEmpty(sendTxt) && !TextUtils.isEmpty(roomMember.getNickname())) {
                    String fromName = roomMember.getNickname();
                    // Names longer than four characters keep their first two and last two
                    // characters around "...", e.g. "abcdefg" becomes "ab...fg"; names of up to
                    // four characters stay whole.
                    if (fromName != null
                            && fromName.length() > 4) {
                        fromName = fromName.substring(0, 2) + "..." + fromName.subSequence(fromName.length() - 2, fromName.length());
                    }
                    danmakuView.addChatDanmaku(roomMember.getUserId(), fromName + ":", sendTxt);
                }
            }
        }
    }

    /**
     * Handles only events for this room, and only while not paused and with logEnabled set; a gift
     * id of 40000404 is skipped completely.
     */
    @Override
    public void onSendGift(RoomStateMessage stateMessage) {
        int playType = 1;
        String url = null;
        LogUtils2.verbose(TAG3, "==>onSendGift");
        if (!paused && logEnabled && roomId == stateMessage.getRoomId()) {
            int mode = stateMessage.getMode();
            int nums = stateMessage.getCount();
            boolean specialGift = stateMessage.getGiftId() == 40000404;
            boolean playable = GiftPlayer.canPlay(nums);

            if (!specialGift) {
                RoomMember sendFrom = stateMessage.getSendFrom();
                RoomMember sendTo = stateMessage.getSendTo();

                String desc;
                // The text names only the sender when the receiver's id equals roomId, and
                // otherwise both sender and receiver; count, unit and gift name follow.
                if (sendTo.getUserId() == roomId) {
                    desc = sendFrom.getNickname() + getResString(R.string.kk_send_out) + stateMessage.getCount() + stateMessage.getUnit() + stateMessage.getGiftName();
                } else {
                    desc = sendFrom.getNickname() + getResString(R.string.kk_send_to) + sendTo.getNickname() + stateMessage.getCount() + stateMessage.getUnit() + stateMessage.getGiftName();
                }

                // With effects on, mode picks the animation. Mode 0 plays the stocked gift URL as
                // type 3 when GiftPlayer.canPlay(nums) holds and otherwise gets -1. Modes 1, 2 and
                // 3 give types 1, 2 and 5 with the message URL and no text. Any other mode gets
                // -1.
                if (!specialGift && GamePreferences.getInstance().isGiftEffectEnabled() && CommonUtils.canPlayAnimation()) { // 开启了礼物特效
                    switch (mode) {
                        case 0:
                            if (playable) {
                                playType = 3;
                                url = GiftManager.getInstance().getStockUrl(stateMessage.getGiftId());
                                break;
                            }
                            // a gift that cannot be played falls through to default
                        default:
                            playType = -1;
                            break;
                        case 1:
                            url = stateMessage.getUrl();
                            desc = null;
                            break;
                        case 2:
                            url = stateMessage.getUrl();
                            playType = 2;
                            desc = null;
                            break;
                        case 3:
                            playType = 5;
                            url = stateMessage.getUrl();
                            desc = null;
                            break;
                    }

                    // With a URL and a valid type, the animation plays with total value nums times
                    // price, e.g. 10 gifts at price 5 give 50. Otherwise the text shows as danmaku
                    // only when the current user sent the gift.
                    if (url != null && playType != -1)
                        roomHelper.play(playType, nums, nums * stateMessage.getPrice(), url, desc, 0);
                    else if (sendFrom.getUserId() == GamePreferences.getInstance().getUserId())
                        danmakuView.addGiftDanmaku(sendFrom.getUserId(), desc);

                } else
                    danmakuView.addGiftDanmaku(sendFrom.getUserId(), desc);
            }
        }
    }

    /**
     * hasMessages keeps at most one 65537 refresh queued; a count change arriving while one is
     * queued only updates the fields that refresh will read.
     */
    @Override
    public void onUserIn(RoomMember roomMember, boolean hasInlet, Car car, int userCount, int guestCount, int newguestCount) {
        LogUtils2.verbose(TAG3, "[userLogTAG] onUserIn:" + roomMember.getUserId() + " " + newguestCount + "/" + guestCount + " ,  " + this.guestCount + "/" + this.userCount);
        if (this.userCount != guestCount) {
            this.userCount = guestCount;
            this.guestCount = newguestCount;
            if (!handler.hasMessages(65537)) {
                Message msg = handler.obtainMessage(65537);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Uses the same change check and single-refresh rule as onUserIn, with the counts as passed.
     */
    @Override
    public void onUserOut(RoomMember roomMember, int userCount, int guestCount) {
        LogUtils2.verbose(TAG3, "[userLogTAG] onUserOut:" + roomMember.getUserId() + " " + guestCount + "/" + userCount + " ,  " + this.guestCount + "/" + this.userCount);
        if (this.userCount != userCount) {
            this.userCount = userCount;
            this.guestCount = guestCount;
            if (!handler.hasMessages(65537)) {
                Message msg = handler.obtainMessage(65537);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Uses the same change check and single-refresh rule, driven by guest arrivals.
     */
    @Override
    public void onGuestIn(int userCount, int guestCount) {
        LogUtils2.verbose(TAG3, "[userLogTAG] onGuestIn: " + guestCount + "/" + userCount + " ,  " + this.guestCount + "/" + this.userCount);
        if (this.userCount != userCount) {
            this.userCount = userCount;
            this.guestCount = guestCount;
            if (!handler.hasMessages(65537)) {
                Message msg = handler.obtainMessage(65537);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Uses the same change check and single-refresh rule, driven by guest departures.
     */
    @Override
    public void onGuestOut(int userCount, int guestCount) {
        LogUtils2.verbose(TAG3, "[userLogTAG] onGuestOut: " + guestCount + "/" + userCount + " ,  " + this.guestCount + "/" + this.userCount);

        if (this.userCount != userCount) {
            this.userCount = userCount;
            this.guestCount = guestCount;
            if (!handler.hasMessages(65537)) {
                Message msg = handler.obtainMessage(65537);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * A win by the current user is shown in the banner through message 65538. A win with a
     * multiple of 50 or more, by any user, is also announced as danmaku, e.g. multiple 49 gives
     * only the winner's banner and 50 adds the danmaku.
     */
    @Override
    public void onGiftWin(GiftWinMessage message) {
        LogUtils2.verbose(TAG3, ">>onGiftWin");
        if (message.getUserId() == GamePreferences.getInstance().getUserId()) {
            Message msg = handler.obtainMessage(65538);
            msg.obj = formatString(
                    R.string.kk_room_win_gift_tip,
                    message.getMultiple(),
                    message.getGiftName(),
                    message.getGiftCount());
            handler.sendMessage(msg);
        }
        if (message.getMultiple() >= 50) {
            danmakuView.addWinDanmaku(
                    formatString(R.string.kk_room_win_more, message.getMultiple()),
                    formatString(
                            R.string.kk_room_win_more_gift_tip,
                            RoomDialogUtil.formatAmount(getRoom(), message.getWinValue()),
                            message.getNickname()),
                    formatString(
                            R.string.kk_room_win_more_gift_end,
                            message.getGiftName(),
                            message.getGiftCount()));
        }
    }

    /**
     * The gift balance is reloaded only when the previous room id is zero or more.
     */
    @Override
    public void onRoomIdSet(long oldRoomId) {
        super.onRoomIdSet(oldRoomId);
        if (oldRoomId >= 0) {
            giftManager.refreshBalance();
        }
    }

    /**
     * Builds a new ChatInputPopup on every call and shows it at the bottom with that popup's own
     * soft-input mode; only a gift-panel popup is dismissed first.
     */
    final void showDanmakuChatView() {
        LogUtils2.verbose(TAG3, "showDanmakuChatView");
        if (connected) {
            hideRoomControls();
            if (player != null) {
                if (player.getContent() instanceof GiftPopup) {
                    player.dismiss();
                }
            }

            ChatInputPopup popup = new ChatInputPopup(getRoom());
            popup.setSendListener(new MessageCallback(this));
            popup.setInterceptor(new LoginGateCheck(this));
            popup.setGuard(new LoginAction(this));
            player.setContent(popup);
            int softInputMode = popup.getSoftInputMode();
            LogUtils2.verbose(TAG3, "softInputMode = " + softInputMode);
            player.setSoftInputMode(popup.getSoftInputMode());
            player.showAtTop(Gravity.BOTTOM);
        }
    }

    /**
     * Shows an incoming danmaku message while not paused, shortening the nickname the same way
     * onSendTxt does.
     */
    @Override
    public void onDanmaMessage(GiftMessage bean) {
        LogUtils2.verbose(TAG3, "onDanmaMessage ");
        if (!paused) {
            String content = bean.getContent();

            String fromName = bean.getNickname();
            if (fromName != null
                    && fromName.length() > 4) {
                fromName = fromName.substring(0, 2) + "..." + fromName.subSequence(fromName.length() - 2, fromName.length());
            }
            danmakuView.addChatDanmaku(bean.getUserId(), fromName + ":", content);
        }
    }

    /**
     * A full member list replaces the cached counts from the parser, with the same change check
     * and single-refresh rule as the per-user callbacks.
     */
    @Override
    public void onGetRoomMember(MemberListParser parser) {
        int userCount = parser.getUserCount();
        int guestCount = parser.getGuestCount();
        LogUtils2.verbose(TAG3, "[userLogTAG] onGetRoomMember " + guestCount + "/" + userCount + "   " + this.guestCount + "/" + this.userCount);

        if (userCount != this.userCount) {
            this.userCount = userCount;
            this.guestCount = guestCount;
            if (!handler.hasMessages(65537)) {
                Message msg = handler.obtainMessage(65537);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Builds each module in order. The root touch listener feeds SwipeGestureListener, which calls
     * this fragment's tap and swipe methods. The gift player is created with rootLayout, so it
     * must come after super.initViews.
     */
    @Override
    protected void initViews() {
        super.initViews();
        LogUtils2.info(TAG3, ">>> initviews");
        SwipeGestureListener gestureHelper = new SwipeGestureListener(getRoom(), this);
        rootLayout.setOnTouchListener(new RoomTouchListener2(this, gestureHelper));
        danmakuView = new DanmakuController(getRoom(), (DanmakuView) findView(R.id.sv_danmaku));
        giftPopController = new GiftFastSendPopup(getRoom(), findView(R.id.giftpop));
        giftPopController.setSendListener(new GiftPlayListener(this));
        giftPopController.setInterceptor(new ChatGateCheck(this));
        giftManager = new GiftPopup(this, getRoom());
        giftWinView = (TextView) findView(R.id.gift_win_view);
        giftWinView.setVisibility(View.GONE);
        giftShowLayout = (GiftShowLayout) findView(R.id.gift_show);

        topBarController = new TopBarManager(this, findView(R.id.room_top_bar_layout_hd), findView(R.id.video_level_switchlist));
        topBarController.setShareClickListener(new ShareClickListener(this));

        danmakuControlPanel = new DanmakuControlPanel(this, findView(R.id.danma_controller_layout), getRoom());
        danmakuControlPanel.setChatClickListener(new LoginOrOpenClickListener(this));
        danmakuControlPanel.setVisibilityListener(new ToggleStateListener(this));
        danmakuControlPanel.setGiftClickListener(new PanelOpenClickListener(this));
        topBarController.setSwitchListener(new SwitchListener(this));
        roomHelper = GiftPlayerManager.getInstance().getGameGiftPlayer(toString(), rootLayout);

        // One ResetClickListener instance handles clicks on both the animation player and the gift
        // show layout.
        ResetClickListener resetClickListener = new ResetClickListener(this);
        roomHelper.setClickListener(resetClickListener);
        giftShowLayout.setOnClickListener(resetClickListener);

        // First-run hint: an overlay with the kk_transparent_70 background and a centred image
        // covers the room until HintDismissListener removes it.
        if (GamePreferences.getInstance().isChatRoomGiftFirst()) {
            final RelativeLayout rl = new RelativeLayout(getRoom());
            rl.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rl.setBackgroundResource(R.color.kk_transparent_70);
            rootLayout.addView(rl);
            ImageView imageView = new ImageView(getRoom());
            rl.addView(imageView);
            imageView.setImageResource(R.drawable.kk_room_newer_hint);
            rl.setGravity(Gravity.CENTER);
            rl.setOnClickListener(new HintDismissListener(this, rl));
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (screenLong <= 0 || screenShort <= 0) {
            screenLong = dm.widthPixels > dm.heightPixels ? dm.widthPixels : dm.heightPixels;
            screenShort = dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels;
        }
        marqueeView = (MarqueeView) findView(R.id.flyway);
        marqueeView.setViewWidth(getTopOffset());
        marqueeView.setMarqueeType(1);
        marqueeView.setShowByHoriOrVert(new MarqueeEnabledCheck(this));
        marqueeView.setOnClickListener(new HornItemClickListener(this));
        // The marquee is hidden only when AppSettings.environment is 10.
        if (AppSettings.environment != 10) {
            marqueeView.setVisibility(View.VISIBLE);
        } else {
            marqueeView.setVisibility(View.GONE);
        }
    }

    @Override
    protected PopupWindow.OnDismissListener getDismissListener() {
        return new PopupDismissListener(this);
    }

    /**
     * Switches to the room id from getRoomTime(). A value of zero or less shows the not-exists
     * dialog when logEnabled is set and rejects the intent. When the base class accepts the
     * intent, state from the previous room is reset: marquee items, queued messages, gift show,
     * dialog, animation, danmaku and popups.
     */
    @Override
    public boolean handleRoomIntent(Intent intent) {
        LogUtils2.verbose(TAG3, "initData");
        long newRoomId = getRoomTime();
        LogUtils2.verbose(TAG3, "roomid= " + roomId + " new-> " + newRoomId);

        if (newRoomId <= 0) {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (logEnabled) {
                dialog = CommonUtils.showMessageDialog(getRoom(), R.string.kk_room_not_exists);
            }
            return false;
        }
        boolean handled = super.handleRoomIntent(intent);
        if (handled) {
            if (marqueeView != null) {
                marqueeView.clearItems();
            }
            roomId = newRoomId;
            AppStorage.startTime = roomId;
            // Clearing must come before the 65545 check; otherwise hasMessages would find the
            // previous room's prompt and skip scheduling a new one.
            handler.removeCallbacksAndMessages(null);
            if (!loggedIn && !handler.hasMessages(65545)) {
                handler.sendEmptyMessageDelayed(65545, roomTimeoutMillis);
            }
            if (giftShowLayout != null) {
                giftShowLayout.reset();
            }
            giftManager.setRoomId(newRoomId);
            if (dialog != null) {
                //删掉弹层
                dialog.dismiss();
            }
            roomHelper.release();
            player.dismiss();
            if (danmakuView != null) {
                danmakuView.pause();
            }
            hideRoomControls();
            if (player != null) {
                //关闭礼物操作窗口
                if (player.getContent() instanceof GiftPopup) {
                    if (player.isShowing()) {
                        player.dismiss();
                    }
                }
            }
        }
        return handled;
    }

    /**
     * Resumes danmaku after the base retry, the same way the reconnect in onActivityResult does.
     */
    @Override
    protected void retryConnect() {
        super.retryConnect();
        if (danmakuView != null) {
            //重新通知弹幕重新开启
            danmakuView.resume();
        }
    }

    /**
     * Removes the room overlays and clears roomInfo, so onSingleTap treats the room as not loaded
     * until info arrives again.
     */
    @Override
    protected void showErrorView() {
        super.showErrorView();
        LogUtils2.verbose(TAG3, "showRoomErrorView");
        hideRoomControls();
        if (dialog != null) {
            //删掉弹层
            dialog.dismiss();
        }
        roomHelper.release();
        player.dismiss();
        if (danmakuView != null) {
            danmakuView.pause();
        }
        roomInfo = null;
    }

    /**
     * Each time the base hides its panels, toggleFollow is also called on the danmaku panel.
     */
    @Override
    public void onHidePanels() {
        super.onHidePanels();
        danmakuControlPanel.toggleFollow();
    }


    /**
     * The status bar follows the top bar: it is shown with the bar and hidden with it, once the
     * view exists.
     */
    @Override
    public void onTopBarShown() {
        if (isViewCreated()) {
            getRoom().showStatusBar();
        }
    }

    @Override
    public void onTopBarHidden() {
        if (isViewCreated()) {
            getRoom().hideStatusBar();
        }
    }

    /**
     * Unless the room id equals the user's own id, items with a positive key other than this room
     * are enabled and reset before they are added. E.g. in room 100, an item keyed 200 is
     * re-enabled, while one keyed 100 or 0 is added as received.
     */
    @Override
    public void onFlywayList(ArrayList<MarqueeItem> msgs) {
        if (marqueeView != null && isViewCreated()) {
            for (MarqueeItem msg : msgs) {
                if (roomId != GamePreferences.getInstance().getUserId()) {
                    if (msg.getKey() > 0
                            && msg.getKey() != roomId) {
                        msg.setEnabled(true);
                        msg.reset();
                    }
                }
                marqueeView.addItem(msg, true);
            }
        }
    }
}
