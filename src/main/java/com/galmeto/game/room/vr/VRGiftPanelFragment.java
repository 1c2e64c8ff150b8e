/*
 * Runs the gift side of a VR room popup. initViews creates the GiftPopup, and the gift button
 * opens it for the room owner through sendGiftRequest and showGiftPanel. Helper objects held in
 * fields carry the popup's send, quota and visibility callbacks back into this fragment.
 * onRoomEvent posts a TopMarginRunnable whose margins addLayoutRule applies. onSendGift turns room
 * gift broadcasts into effects played by roomEffectManager.
 */
package com.galmeto.game.room.vr;

import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.bang.vert.BangTurnHoriPopup;
import com.galmeto.kkcommon.socket.message.parser.RoomStateMessage;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

public class VRGiftPanelFragment extends BangTurnHoriPopup implements GiftPopup.GiftPopObserver {

    public static final String TAG9 = VRGiftPanelFragment.class.getSimpleName();
    private GiftPopup giftPanel2;
    /**
     * Each callback object is made once per fragment and bound to the popup again on every
     * showGiftPanel call.
     */
    GiftPanelCallbackImpl panelCallback = new GiftPanelCallbackImpl(this);
    GiftSendCallbackImpl sendCallback = new GiftSendCallbackImpl(this);
    GiftCountProvider countProvider = new GiftCountProvider(this);
    GiftEmptyListener emptyCallback = new GiftEmptyListener(this);

    @Override
    protected void initViews() {
        super.initViews();
        findView(R.id.gift_btn).setOnClickListener(new GiftButtonClickListener(this));
        // giftPanel2 is set only here, so initViews must run before onRoomEnterComplete or
        // showGiftPanel use it.
        giftPanel2 = new GiftPopup(this.getRoom(), this.player.getAnchorView(), this.roomId, findView(R.id.send_combo_btn));
    }


    /**
     * 送礼物
     */
    void sendGiftRequest(int selectedUserId) {
        // Nothing happens without a room owner; otherwise a fresh RoomMember copying the owner's
        // id and nickname becomes the receiver.
        if (getRoomOwner() != null) {

            RoomMember mRoomMember = new RoomMember();
            mRoomMember.setUserId(getRoomOwner().getUserId());
            mRoomMember.setNickName(getRoomOwner().getNickName());
            showGiftPanel(selectedUserId, mRoomMember);
        }
    }


    private void showGiftPanel(int selectedUserId, RoomMember client) {
        // A user who is not logged in gets the registration layout instead of the panel.
        if (!this.loggedIn) {
            showRegLayout();
        } else {

            if (client == null) {
                client = new RoomMember();
                client.setUserId(getRoomOwner().getUserId());
                client.setNickName(getRoomOwner().getNickName());
            }
            // currentUser keeps its own object and only takes the receiver's id and nickname; the
            // receiver joins userList only when contains finds no match.
            currentUser.setUserId(client.getUserId());
            currentUser.setNickName(client.getNickName());
            if (!userList.contains(client)) {
                userList.add(client);
            }
            // The balance is refreshed before the callbacks are rebound.
            giftPanel2.refreshBalance();
            giftPanel2.setPopObserver(this);
            giftPanel2.setReceiver(currentUser);
            giftPanel2.setSendCallback(sendCallback);
            giftPanel2.setQuotaProvider(countProvider);
            giftPanel2.setSendListener(panelCallback);
            giftPanel2.setLabelClickListener(onClickListener);
            giftPanel2.setRoomInfoProvider(presenter);
            giftPanel2.setSendGuard(tapListener);
            giftPanel2.setPopCallback(null);

            player.setContent(giftPanel2);
            // The bottom bar stays hidden until GiftPanelCallbackImpl shows it again after a send
            // or when the popup finishes.
            player.showAt(80);
            bottomLayout.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    protected int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    protected boolean isImmersive() {
        return true;
    }

    @Override
    public int getFragmentType() {
        return 64;
    }

    @Override
    public RelativeLayout.LayoutParams addLayoutRule(RelativeLayout.LayoutParams params) {
        // removeRule exists only from API 17, so on older versions CENTER_IN_PARENT stays set
        // alongside ALIGN_PARENT_TOP.
        if (Build.VERSION.SDK_INT >= 17) {
            params.removeRule(RelativeLayout.CENTER_IN_PARENT);
        }
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = topMargin;
        params.bottomMargin = bottomMargin;

        return params;
    }


    @Override
    public void onRoomEvent(int what, int arg) {
        // The what code is ignored; arg becomes the runnable's marginTop, and the post happens
        // only while rootLayout exists and logging is enabled.
        if (rootLayout != null && isLogEnabled()) {
            rootLayout.post(new TopMarginRunnable(this, arg));
        }
    }

    @Override
    protected void leaveRoom() {

    }


    @Override
    public boolean onToggle(boolean on) {
        // Returns true after the presenter refresh, whatever the base call returned.
        super.onToggle(on);
        presenter.refresh();
        return true;
    }

    @Override
    public void setLogEnabled(boolean enable) {
        super.setLogEnabled(enable);
        // The background is set only when enabling; disabling leaves the current one.
        if (enable) {
            this.getPresenter().setBackground(this.getRoom().getResources().getDrawable(R.drawable.kk_bang_verthalf_bg));
        }
    }


    @Override
    public void onRoomEnterComplete() {
        super.onRoomEnterComplete();
        giftPanel2.addGifts(CommonUtils.getRecentRoomItems());
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onRoomMessage(int screenWidth, long offset, String text, String userId) {

    }

    @Override
    public void onSendGift(RoomStateMessage event) {
        LogUtils2.verbose(TAG9, "==>onSendGift");

        // Broadcasts are ignored while paused, while logging is off and for any room other than
        // this one.
        if ( paused) {
            return;
        } else if (!logEnabled) {
            return;
        }
        if (roomId != event.getRoomId()) {
            return;
        }

        int giftId = event.getSendType();
        int count = event.getCount();

        // Gift id 40000404 is never shown as an effect.
        boolean gift40000404 = false;
        if (event.getGiftId() == 40000404) {
            gift40000404 = true;
        }
        if (gift40000404) {
            return;
        }


        RoomMember fromUser = event.getFromUser();
        RoomMember toUser = event.getToUser();

        String url = null;
        int giftType;
        String user;
        // A receiver whose user id equals roomId gets the send_out text without a receiver name;
        // any other receiver's nickname is included.
        if (toUser.getUserId() == roomId) {
            user = fromUser.getNickName() + getResString(R.string.kk_send_out) + event.getCount() + event.getUnit() + event.getGiftName();
        } else {
            user = fromUser.getNickName() + getResString(R.string.kk_send_to) + toUser.getNickName() + event.getCount() + event.getUnit() + event.getGiftName();
        }

        // giftId holds the send type here: 0 plays as type 2 and 1 as type 1, both with the icon
        // URL; every other send type gives -1 and is dropped, as is a null icon URL.
        switch (giftId) {
            case 0:
                giftType = 2;
                url = event.getIconUrl();
                break;
            case 1:
                url = event.getIconUrl();
                giftType = 1;
                break;
            case 2:
                giftType = -1;
                break;
            case 3:
                giftType = -1;
                break;
            default:
                giftType = -1;
                break;
        }

        if (url == null || giftType == -1) {
            return;
        }

        // The third argument is the total value: 3 gifts at price 100 give 300.
        roomEffectManager.playGift(giftType, count, count * event.getPrice(), url, user, null, 12);
    }}
