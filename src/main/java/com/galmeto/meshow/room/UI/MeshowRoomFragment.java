/*
 * Room fragment that builds the room's chat panel, precious box and sunshine view, and runs a
 * red-packet guide from ticket counts. A 10006060 result fills three tier counters from ticket ids
 * 100002 to 100004 and posts 837 to handler4, whose RoomMessageHandler2 calls showGiftGuide.
 * showGiftGuide picks a counter by the owner's actorLevel, shows precious box slot 7 with that
 * count and sets the tab dot. A paid song choice spends one packet from the same tier through
 * dismissGuidePops and re-runs the guide. Other results update money, guards and the game list.
 */
package com.galmeto.meshow.room.UI;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.socket.MessageBuilder;
import com.galmeto.kkcommon.socket.message.parser.RoomStateMessage;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.room.gift.GiftPlayerManager;
import com.galmeto.kkcommon.struct.AwardInfo;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.UI.listeners.AbstractRoomFragment;
import com.galmeto.meshow.room.UI.listeners.BaseChatPanel;
import com.galmeto.meshow.room.UI.listeners.MicControlView;
import com.galmeto.meshow.room.precious.MeShowPreciousBox;
import com.galmeto.meshow.room.precious.TableItem;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.handler.SnsMessageBuilder;
import com.galmeto.meshow.room.struct.GiftTicket;
import com.galmeto.meshow.room.struct.RedPacketGift;
import com.galmeto.meshow.room.struct.RedPacketPop;
import com.galmeto.meshow.room.sunshine.SunshineView;
import com.galmeto.meshow.room.util.RoomUtils;
import com.galmeto.meshow.room.widget.WeeklyGiftStartView;

import java.util.ArrayList;

public class MeshowRoomFragment extends AbstractRoomFragment {

    static final String TAG10 = MeshowRoomFragment.class.getSimpleName();

    /**
     * Also serves as the chat panel returned by getChatPanel.
     */
    private HornTipView hornView;
    private MeShowPreciousBox preciousBox;
    private WeeklyGiftStartView giftStarView;

    private Animation fadeInAnim;
    private Animation fadeOutAnim;

    /**
     * Receives 775, 776 and 837 through RoomMessageHandler2; onDestroy empties its queue and sets
     * it to null.
     */
    private Handler handler4 = new RoomMessageHandler2(this);
    /**
     * Remaining packets per owner level tier: tier 1 for actorLevel up to 6, tier 2 for 7 to 11,
     * tier 3 above 11, filled from ticket ids 100002, 100003 and 100004.
     */
    private int tier1RedPacketCount = 0;
    private int tier2RedPacketCount = 0;
    private int tier3RedPacketCount = 0;
    /**
     * Result of the last showGiftGuide; setTabMoreDotVisible also reads it.
     */
    public boolean redPacketVisible = false;
    /**
     * One-shot flag that forces the guide visible on the next showGiftGuide, which clears it.
     */
    private boolean pendingShow = false;

    @Override
    protected View onCreateRoomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kk_meshow_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initRoomViews() {
        // The horn panel is attached to the second_layout container.
        hornView = new HornTipView(this, findView(R.id.second_layout));

        loadingIcon = (ImageView) findView(R.id.video_loading);
        loadingIcon.setVisibility(View.GONE);
        // The icon starts hidden but already holds the loading animation drawable.
        loadingAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.kk_room_surfaceloading_anim);
        loadingIcon.setImageDrawable(loadingAnimation);

        fadeInAnim = AnimationUtils.loadAnimation(getRoom(), R.anim.kk_fade_in);
        fadeOutAnim = AnimationUtils.loadAnimation(getRoom(), R.anim.kk_fade_out);

        giftStarView = (WeeklyGiftStartView) findView(R.id.gift_star_view);
    }

    @Override
    protected void setupOptionalViews() {
        // 阳光倒计时：房间视图里的阳光区域
        roomCallback = new SunshineView(this);
        // A new SunshineView replaces roomCallback on each call; resetOptionalViews stops
        // whichever instance is current.
        roomCallback.attachView(getRootView());
    }

    @Override
    protected void resetOptionalViews() {
        if (roomCallback != null) {
            roomCallback.stop();
        }
    }

    @Override
    protected BaseChatPanel getChatPanel() {
        return hornView;
    }

    /**
     * Wires a listener into each slot id that exists and has none yet, so listeners set elsewhere
     * are kept. For example, slot 7 gets MicClickListener, slot 19 gets PreciousBoxClickListener
     * and slot 12 gets RoomMucGroupClickListener.
     */
    @Override
    protected MicControlView createPreciousBox() {
        preciousBox = new MeShowPreciousBox(getRoom(), this, roomId);
        TableItem snsPre = preciousBox.findTableItem(1);
        if (null != snsPre && null == snsPre.clickListener) {
            snsPre.clickListener = new OnliveClickListener(this);
        }
        TableItem snsShari = preciousBox.findTableItem(4);
        if (null != snsShari && null == snsShari.clickListener) {
            snsShari.clickListener = new SnsShareClickListener(this);
        }
        TableItem stupid = preciousBox.findTableItem(5);
        if (null != stupid && null == stupid.clickListener) {
            stupid.clickListener = new FirstTabClickListener(this);
        }
        TableItem coupleGift = preciousBox.findTableItem(6);
        if (null != coupleGift && null == coupleGift.clickListener) {
            coupleGift.clickListener = new SecondTabClickListener(this);
        }
        TableItem normal = preciousBox.findTableItem(7);
        if (null != normal && null == normal.clickListener) {
            normal.clickListener = new MicClickListener(this);
        }
        TableItem loveLight = preciousBox.findTableItem(11);
        if (null != loveLight && null == loveLight.clickListener) {
            loveLight.clickListener = new ToggleClickListener(this);
        }
        TableItem lucky = preciousBox.findTableItem(15);
        if (null != lucky && null == lucky.clickListener) {
            lucky.clickListener = new RefreshClickListener2(this);
        }
        TableItem lottery = preciousBox.findTableItem(17);
        if (null != lottery && null == lottery.clickListener) {
        }
        TableItem stealth = preciousBox.findTableItem(20);
        if (null != stealth && null == stealth.clickListener) {
            stealth.clickListener = new StealthClickListener(this);
        }
        TableItem game = preciousBox.findTableItem(19);
        if (null != game && null == game.clickListener) {
            game.clickListener = new PreciousBoxClickListener(this);
        }

        TableItem mucGroup = preciousBox.findTableItem(12);
        if (null != mucGroup && null == mucGroup.clickListener) {
            mucGroup.clickListener = new RoomMucGroupClickListener(this);
        }
        return preciousBox;
    }

    /**
     * Swaps the chat area for the song choice layout, then sends a socket request.
     */
    final void showRoomPop() {
        chatContentLayout.setVisibility(View.GONE);
        choiceSongLayout.setVisibility(View.VISIBLE);

        String Msg = MessageBuilder.requestMessage();
        socketManager.send(Msg);
    }

    /**
     * Picks a counter by owner level, e.g. actorLevel 9 uses tier2RedPacketCount, and a positive
     * count shows slot 7 with that count. Without owner info, or in room type 1, the guide stays
     * hidden unless pendingShow forces it once. Returns the final visibility.
     */
    final boolean showGiftGuide() {
        if (roomOwnerInfo != null) {
            if (roomOwnerInfo.actorLevel <= 6) {
                if (tier1RedPacketCount > 0) {
                    if (preciousBox != null) {
                        preciousBox.updateTableItem(7, View.VISIBLE, tier1RedPacketCount);
                    }
                    redPacketVisible = true;
                } else {
                    redPacketVisible = false;
                }
            } else if (roomOwnerInfo.actorLevel <= 11) {
                if (tier2RedPacketCount > 0) {
                    if (preciousBox != null) {
                        preciousBox.updateTableItem(7, View.VISIBLE, tier2RedPacketCount);
                    }
                    redPacketVisible = true;
                } else {
                    redPacketVisible = false;
                }
            } else {
                if (tier3RedPacketCount > 0) {
                    if (preciousBox != null) {
                        preciousBox.updateTableItem(7, View.VISIBLE, tier3RedPacketCount);
                    }
                    redPacketVisible = true;
                } else {
                    redPacketVisible = false;
                }
            }
        } else {
            redPacketVisible = false;
        }
        // Room type 1 overrides any positive count, but pendingShow below still wins.
        if (getRoomType() == 1) {
            redPacketVisible = false;
        }
        // pendingShow forces the guide visible once and is then cleared.
        if (pendingShow) {
            redPacketVisible = true;
            pendingShow = false;
        }
        // The dot shows when the guide is visible; otherwise the dot and slot 7 are hidden.
        if (redPacketVisible) {
            setTabMoreDotVisible(View.VISIBLE);
        } else {
            setTabMoreDotVisible(View.GONE);
            if (preciousBox != null) {
                preciousBox.updateTableItem(7, View.GONE, 0);
            }
        }
        return redPacketVisible;
    }

    /**
     * On tab 3 a VISIBLE request becomes GONE unless redPacketVisible is true. If the dot view is
     * missing it only logs an error.
     */
    @Override
    public void setTabMoreDotVisible(int visible) {
        if (tabMoreDot == null) {
            LogUtils2.error(TAG10, "注意 mTabMoreDot is null");
        } else {
            if (visible == View.VISIBLE) {
                LogUtils2.info(TAG10, "RedPacket setTabMoreDotVisible VISIBLE");
            } else {
                LogUtils2.info(TAG10, "RedPacket setTabMoreDotVisible GONE");
            }
            if (visible == View.VISIBLE && currentTab == 3 && redPacketVisible == false) {
                tabMoreDot.setVisibility(View.GONE);
            } else {
                tabMoreDot.setVisibility(visible);
            }
        }
    }

    /**
     * Spends one packet from the tier chosen by the same level ranges as showGiftGuide. A count of
     * zero or below is set to 0, e.g. -1 becomes 0, and nothing changes without owner info.
     */
    private void dismissGuidePops() {
        if (roomOwnerInfo != null) {
            if (roomOwnerInfo.actorLevel <= 6) {
                if (tier1RedPacketCount > 0) {
                    tier1RedPacketCount--;
                } else {
                    tier1RedPacketCount = 0;
                }
            } else if (roomOwnerInfo.actorLevel <= 11) {
                if (tier2RedPacketCount > 0) {
                    tier2RedPacketCount--;
                } else {
                    tier2RedPacketCount = 0;
                }
            } else {
                if (tier3RedPacketCount > 0) {
                    tier3RedPacketCount--;
                } else {
                    tier3RedPacketCount = 0;
                }
            }
        }
    }

    @Override
    public void noopRoomInit() {
        if (choiceSongLayout != null) {
            choiceSongLayout.refresh();
            if (choiceSongLayout.getLastSongPay() == 1) {
                dismissGuidePops();
                handler4.sendEmptyMessage(837);
            }
        }

        if (handler != null) {
            Message m = handler.obtainMessage(7);
            m.arg1 = R.string.kk_song_choice_success;
            handler.sendMessage(m);
        }
    }

    @Override
    protected void onWorkStatusChanged(int workStatus, int stealth) {
        super.onWorkStatusChanged(workStatus, stealth);
    }

    @Override
    protected void onLiveStatusChanged(int liveStatus, int reason) {
        super.onLiveStatusChanged(liveStatus, reason);
    }

    @Override
    protected void onActivityStatusChanged(int onlineTime, int activityStatus) {
        super.onActivityStatusChanged(onlineTime, activityStatus);
    }

    /**
     * Returns null without a state message; otherwise GiftManager resolves the gift id to a URL.
     */
    @Override
    protected String getGiftUrl(RoomStateMessage stateMessage) {
        return stateMessage != null ? GiftManager.getInstance().getGiftUrl(stateMessage.getGiftId()) : null;
    }

    @Override
    public void onRoomInfoInited() {
        super.onRoomInfoInited();
        // roomOwnerInfo is used without a null check, so it must be set before onRoomInfoInited
        // runs.
        giftStarView.updateGifts(roomOwnerInfo.getWeeklyGiftList(), roomOwnerInfo.weeklyGiftRank);

        initChatTarget();
    }

    @Override
    public void refreshRoomViews() {

    }

    @Override
    public void handleIntent(Intent reason) {
        super.handleIntent(reason);
    }


    @Override
    public void onGetList(ArrayList<RedPacketGift> packetGifts) {
        super.onGetList(packetGifts);
    }

    @Override
    public void onGetPopList(ArrayList<RedPacketPop> packetGifts) {
        super.onGetPopList(packetGifts);
    }

    @Override
    public void onGiftChanged(RedPacketGift gift) {
        super.onGiftChanged(gift);
    }

    @Override
    public void onGetListResult(ArrayList<RedPacketGift> redPacketGifts, String errorCode) {
        super.onGetListResult(redPacketGifts, errorCode);
    }

    @Override
    public void onGiftGrabbed(RedPacketGift gift) {
        super.onGiftGrabbed(gift);
    }

    /**
     * Sends the mod type request built by SnsMessageBuilder, and skips it when there is no socket
     * manager.
     */
    private void initChatTarget() {
        String Msg = SnsMessageBuilder.buildModTypeRequest();
        LogUtils2.info(TAG10, "RedPacket listRedPackets msg = " + Msg);
        if (socketManager != null) {
            socketManager.send(Msg);
        }
    }

    private void initViews() {

    }

    @Override
    public void onMsg(AppMessage msg) {
        super.onMsg(msg);
        switch (msg.getMessageType()) {
            // 2041 carries a ready socket string that is sent unchanged.
            case 2041:
                String socketMsg = (String) msg.getData();
                if (socketManager != null) {
                    socketManager.send(socketMsg);
                }
                break;

            case 2042:
                initViews();
                break;

            // Ticket ids are compared as strings, unmatched ids are ignored, and tiers absent from
            // the list keep their old counts. The guide is re-run only for a non-empty list, but
            // the song layout gets the three counts on every success.
            case 10006060:
                if (msg.getResultCode() == 0) {
                    ArrayList<GiftTicket> preciousList = (ArrayList<GiftTicket>) msg.getData();
                    if (preciousList != null && preciousList.size() > 0) {
                        for (int i = 0; i < preciousList.size(); i++) {
                            if (preciousList.get(i) != null) {
                                if ("100002".equals(String.valueOf(preciousList.get(i).ticketId))) {
                                    tier1RedPacketCount = preciousList.get(i).remainCount;
                                } else if ("100003".equals(String.valueOf(preciousList.get(i).ticketId))) {
                                    tier2RedPacketCount = preciousList.get(i).remainCount;
                                } else if ("100004".equals(String.valueOf(preciousList.get(i).ticketId))) {
                                    tier3RedPacketCount = preciousList.get(i).remainCount;
                                }
                            }
                        }
                        handler4.sendEmptyMessage(837);
                    }
                    if (choiceSongLayout != null) {
                        choiceSongLayout.setRedPacketCounts(tier1RedPacketCount, tier2RedPacketCount, tier3RedPacketCount);
                    }
                }
                break;
            case 20031002:
                if (msg.getResultCode() == 0) {
                    if (msg.getData() != null) {
                        // On success the data is unboxed as Long and stored as money, then a room
                        // host request goes out through snsPanel; on failure the error dialog is
                        // kept in currentDialog.
                        long times = (Long) msg.getData();
                        AppSettings.getInstance().setMoney(times);
                    }
                    // the new guard takes a seat in the room info
                    snsPanel.send(HttpManager.getInstance().createRoomHostRequest(roomId));
                } else {
                    currentDialog = RoomUtils.showMessageDialog(getRoom(), R.string.kk_room_guard_buy_fail);
                }
                break;
            case 20031003:
                if (msg.getResultCode() == 0) {
                    // The guard list and page count are kept on the fragment even when invitePop
                    // is absent.
                    pubMessageList = (ArrayList) msg.getData();
                    pubPageCount = msg.getIntParam();
                    if (invitePop != null) {
                        invitePop.setGuards(pubMessageList, pubPageCount);
                    }
                }
                break;
            case 80001001:
                // Success clears the network error before showing the game list; failure logs the
                // code and shows the error state.
                if (msg.getResultCode() == 0) {
                    if (preciousBox != null) {
                        preciousBox.hideNetworkError();
                        preciousBox.showGameList((ArrayList) msg.getData());
                    }
                } else {
                    LogUtils2.info(TAG10, "get game list error=" + msg.getResultCode());
                    if (preciousBox != null) {
                        preciousBox.showNetworkError();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils2.info(TAG10, "onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages such as 837 are dropped before the handler is set to null.
        if (handler4 != null) {
            handler4.removeCallbacksAndMessages(null);
            handler4 = null;
        }
        if (giftStarView != null) {
            giftStarView.release();
        }
        // The gift player is released under this fragment's toString key.
        GiftPlayerManager.getInstance().releasePlayer(toString());
    }

    @Override
    public void onAwardInfo(AwardInfo info) {

    }
}
