/*
 * Supplies the content of a popup that holds the gift panel: it inflates the gift window layout,
 * keeps the HDVideoGiftLayout inside it, and forwards room id, recipient, balance, gift list and
 * listener calls to that layout. The PopupContent getters give the popup its position, size,
 * animation, background and outside-touch behaviour. destroy() drops both the view and the layout,
 * and the forwarding methods then do nothing until getView() inflates a new one. release() pushes
 * a final sendUpdate to the layout.
 */
package com.galmeto.game.room.gift;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galmeto.game.room.GameRoomFragment;
import com.galmeto.game.room.HDVideoGiftLayout;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.popup.PopupContent;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

public class GiftPopup implements PopupContent {

    private static final String TAG = GiftPopup.class.getSimpleName();
    private HDVideoGiftLayout giftLayout;
    private View view;
    private Context context;
    private GameRoomFragment fragment;

    public GiftPopup(GameRoomFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;

        view = LayoutInflater.from(this.context).inflate(R.layout.kk_game_room_gift_window, null);
        giftLayout = (HDVideoGiftLayout) view.findViewById(R.id.hd_gift_layout);

        // When the status-bar height is positive, the gift layout is pushed down by that height so
        // the panel starts below the status bar; the helper is called once for the test and again
        // for the value.
        if (CommonUtils.getStatusBarHeightOrDefault(this.context) > 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) giftLayout.getLayoutParams();
            lp.topMargin = CommonUtils.getStatusBarHeightOrDefault(this.context);
            giftLayout.setLayoutParams(lp);
        }
        giftLayout.setActivity(this.fragment);
    }

    @Override
    public View getView() {
        // Returns the view built in the constructor; a new one is inflated only after destroy()
        // has cleared it, and that new layout is given the fragment again.
        if (view != null)
            return view;
        view = LayoutInflater.from(context).inflate(R.layout.kk_game_room_gift_window, null);
        giftLayout = (HDVideoGiftLayout) view.findViewById(R.id.hd_gift_layout);
        giftLayout.setActivity(fragment);
        return view;
    }

    /**
     * Each forwarding method checks giftLayout because destroy() sets it to null; calls after
     * destroy() are ignored until getView() rebuilds the layout.
     */
    public void setSendTo(RoomMember roomMember) {
        if (giftLayout != null)
            giftLayout.setCurSendTo(roomMember);
    }

    public void refreshBalance() {
        if (giftLayout != null)
            giftLayout.refreshBalance();
    }

    public void setRoomId(long roomId) {
        if (giftLayout != null)
            giftLayout.setRoomid(roomId);
    }

    public void refreshGifts() {
        if (giftLayout != null)
            giftLayout.refreshGifts();
    }

    public void sendUpdate() {
        if (giftLayout != null) {
            giftLayout.sendUpdate();
        }
    }

    public void refreshScroller() {
        if (giftLayout != null)
            giftLayout.refreshScroller();
    }

    public void setFillMoneyListener(View.OnClickListener listener) {
        if (giftLayout != null)
            giftLayout.setFillMoneyListener(listener);
    }

    public void setGiftSendListener(HDVideoGiftLayout.GiftSendListener listener) {
        if (giftLayout != null) {
            giftLayout.setGiftSendListener(listener);
        }
    }

    /**
     * Only the references are dropped; the layout itself gets no call here, unlike release(),
     * which forwards sendUpdate.
     */
    public void destroy() {
        LogUtils2.info(TAG, TAG + " on destroy");
        if (view != null) {
            view = null;
        }

        if (giftLayout != null) {
            giftLayout = null;
        }
    }

    @Override
    public void release() {
        sendUpdate();
        LogUtils2.info(TAG, TAG + " on reelase");
    }

    @Override
    public int getX() {
        // Shifts the popup by AppStorage.heightOffset only when that offset is positive and the
        // adjusted width differs from the screen width; for example, an offset of 40 with
        // differing widths gives x = 40, while equal widths give 0.
        return AppStorage.heightOffset > 0 && AppStorage.getAdjustedWidth() != AppStorage.screenWidth ? AppStorage.heightOffset : 0;
    }

    @Override
    public int getY() {
        return 0;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getHeight() {
        // Full parent height with content width, so the panel's width comes from the gift layout.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupRightAnimation;
    }

    @Override
    public Drawable getBackground() {
        return context.getResources().getDrawable(R.color.kk_whitr_0);
    }

    @Override
    public boolean getOutsideTouchable() {
        return true;
    }
}
