/*
 * Room screen for game rooms, built on the shared room fragment. It inflates its layout, wraps the
 * second layout as the chat panel, and builds a game box whose table items get click handlers. The
 * room info icon opens an anchor info popup. Server traffic arrives through onRoomStateMessage and
 * onMsg: one room state type sends a count request through the presenter, and one message type
 * either fills the game list or shows an error. onDestroy drops the handler's queued work and
 * releases the popup and the gift player.
 */
package com.galmeto.meshow.room.UI;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.room.gift.GiftPlayerManager;
import com.galmeto.kkcommon.socket.message.parser.RoomStateMessage;
import com.galmeto.kkcommon.struct.AwardInfo;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.AnchorInfoPopup;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.UI.listeners.AbstractRoomFragment;
import com.galmeto.meshow.room.UI.listeners.BaseChatPanel;
import com.galmeto.meshow.room.UI.listeners.MicControlView;
import com.galmeto.meshow.room.precious.GamePreciousBox;
import com.galmeto.meshow.room.precious.TableItem;
import com.galmeto.meshow.room.sns.handler.SnsMessageBuilder;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class RoomGameFragment extends AbstractRoomFragment {

    static final String TAG = RoomGameFragment.class.getSimpleName();

    private RoomViewHolder headerView;
    /**
     * Holds the popup made by showBindPhonePop so onDestroy can release it; it stays null until
     * the popup is first shown.
     */
    AnchorInfoPopup roomManager;
    private View roomInfoIcon;
    private ImageView giftNumBg;

    /**
     * Set by createPreciousBox; onMsg skips game list replies while it is still null.
     */
    private GamePreciousBox gamePreciousBox;

    @Override
    protected View onCreateRoomView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.kk_fk_game_fragment, viewGroup, false);
    }

    @Override
    protected void initRoomViews() {
        // getChatPanel returns this holder, so it returns null until initRoomViews has run.
        headerView = new RoomViewHolder(this, findView(R.id.second_layout));
        roomInfoIcon = findView(R.id.room_info_icon);
        roomInfoIcon.setOnClickListener(roomInfoClickListener);
        giftNumBg = (ImageView) findView(R.id.other_giftnum_bg);

        // The loading icon starts hidden, with its animation drawable attached but not started.
        loadingIcon = (ImageView) findView(R.id.video_loading);
        loadingIcon.setVisibility(View.GONE);
        loadingAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.kk_room_surfaceloading_anim);
        loadingIcon.setImageDrawable(loadingAnimation);
    }

    @Override
    protected void onSurfaceClick() {
        super.onSurfaceClick();
    }

    @Override
    protected BaseChatPanel getChatPanel() {
        return headerView;
    }

    @Override
    protected MicControlView createPreciousBox() {
        gamePreciousBox = new GamePreciousBox(getRoom(), this, roomId);
        TableItem tableItem = gamePreciousBox.getTableItem(4);
        // A table item gets a handler only when the box has that index and the item has no handler
        // yet, so any handler the box set itself is kept.
        if (tableItem != null && tableItem.clickListener == null)
            tableItem.clickListener = new SnsClickListener(this);
        tableItem = gamePreciousBox.getTableItem(5);
        if (tableItem != null && tableItem.clickListener == null)
            tableItem.clickListener = new ParamsPanelClickListener(this);
        tableItem = gamePreciousBox.getTableItem(15);
        if (tableItem != null && tableItem.clickListener == null)
            tableItem.clickListener = new RefreshClickListener(this);
        tableItem = gamePreciousBox.getTableItem(12);
        if (tableItem != null && tableItem.clickListener == null)
            tableItem.clickListener = new MucGroupClickListener(this);
        tableItem = gamePreciousBox.getTableItem(20);
        if (tableItem != null && tableItem.clickListener == null)
            tableItem.clickListener = new StealthSwitchClickListener(this);
        return gamePreciousBox;
    }

    @Override
    protected void changeTabColors(int i, int i1) {
        super.changeTabColors(i, i1);
    }

    @Override
    protected String getGiftUrl(RoomStateMessage roomStateMessage) {
        // A null message yields no URL; otherwise the gift manager looks up the URL by the
        // message's type.
        return roomStateMessage != null ? GiftManager.getInstance().getStockUrl(roomStateMessage.getType()) : null;
    }

    @Override
    public void onSocketUrlReady() {

    }

    @Override
    public void onIntent(Intent intent) {
        super.onIntent(intent);
    }

    final void showBindPhonePop() {
        // Each call makes a new popup and replaces the reference, so onDestroy releases only the
        // most recent one.
        roomManager = new AnchorInfoPopup(getRoom(), this, roomInfo);
        popManager.setContent(roomManager);
        popManager.setOnDismissListener(new RoomInfoPopListener(this));
        popManager.showAt(80);
    }

    @Override
    public void onRoomInfoInited() {
        super.onRoomInfoInited();
    }

    @Override
    protected void setupOptionalViews() {
    }

    @Override
    protected void resetOptionalViews() {

    }

    @Override
    public void onGiftNumShow() {
        // The gift count background is shown here and hidden in onGiftNumHide, each time before
        // the superclass handles the event.
        giftNumBg.setVisibility(View.VISIBLE);
        super.onGiftNumShow();
    }

    @Override
    protected void onGiftNumHide(int arg1) {
        giftNumBg.setVisibility(View.GONE);
        super.onGiftNumHide(arg1);
    }

    @Override
    public void onSendGift(Gift gift, int sum) {
        super.onSendGift(gift, sum);
    }

    @Override
    public void onGiftCountChanged(int i, int i1) {
        super.onGiftCountChanged(i, i1);
    }

    /**
     * This field initializer runs when the fragment is constructed, so the listener already exists
     * when initRoomViews attaches it.
     */
    private View.OnClickListener roomInfoClickListener = new RoomInfoClickListener(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing all callbacks and messages, then clearing the field, keeps queued work from
        // running against this fragment after destroy.
        if (handler3 != null) {
            handler3.removeCallbacksAndMessages(null);
            handler3 = null;
        }

        if (roomManager != null) {
            roomManager.release();
        }
        // The gift player is released under this fragment's toString value as the key.
        GiftPlayerManager.getInstance().releasePlayer(toString());
    }

    private int luckyStarInterval = 5000;
    /**
     * getRoom() runs in a field initializer, that is when the fragment object is constructed, and
     * the handler is tied to that room's main looper.
     */
    private Handler handler3 = new RoomMessageHandler(this, getRoom().getMainLooper());

    private void showRoomPop() {
        String msg = SnsMessageBuilder.buildCountRequest();
        LogUtils2.info(TAG, "LuckyStar getLuckyStar msg = " + msg);
        // Without a presenter, the request is built and logged but not sent.
        if (getPresenter() != null) {
            getPresenter().sendMsg(msg);
        }
    }

    @Override
    public void onRoomStateMessage(RoomStateMessage roomStateMessage) {
        // The superclass handles the message first; only type 40000404 then triggers the count
        // request.
        super.onRoomStateMessage(roomStateMessage);

        int type = roomStateMessage.getType();

        if (type == 40000404) {
            showRoomPop();
        }
    }

    @Override
    public void onAwardInfo(AwardInfo awardInfo) {
    }

    @Override
    public void onMsg(AppMessage msg) {
        super.onMsg(msg);
        switch (msg.getMessageType()) {
            // A result code of 0 clears the network error and loads the list from the message data
            // as a raw ArrayList. Any other code is logged and shows the network error. Both
            // branches leave the box alone while it is null.
            case 80001001:
                int code = msg.getResultCode();
                if (code == 0) {
                    if (gamePreciousBox != null) {
                        gamePreciousBox.hideNetworkError();
                        gamePreciousBox.updateGameList((ArrayList) msg.getData());
                    }
                } else {
                    LogUtils2.info(TAG, "get game list error=" + msg.getResultCode());
                    if (gamePreciousBox != null)
                        gamePreciousBox.showNetworkError();
                }
                break;
        }
    }
}
