/*
 * Sends a gift chosen in the fast-send popup and plays a short fly-out of its icon. The price
 * times the quantity is first checked against the money stored in GamePreferences; if it exceeds
 * that, the popup closes, a not-enough-money dialog shows and nothing is sent. Otherwise the gift
 * message goes to the presenter. When an icon view and an unrecycled bitmap are given, an
 * ImageView copy is added to rootLayout, moved and faded by an AnimatorSet, and removed by
 * GiftPlayAnimListener.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.socket.MessageBuilder;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftTimer;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.LogUtils2;

class GiftPlayListener implements GiftFastSendPopup.GiftSendListener {
    GiftPlayListener(GameRoomFragment roomActivity){
        this.roomActivity = roomActivity;
    }

    final GameRoomFragment roomActivity;

    @Override
    public void onGiftSend(Gift g, RoomMember to, int num, View iconView, Bitmap iconBitmap) {

        long myMoney = GamePreferences.getInstance().getMoney();
        // Equal cost is allowed; only a total above the balance blocks the send.
        if (g.getPrice() * num > myMoney) {
            roomActivity.giftPopController.hidePopup();
            roomActivity.showNotEnoughMoneyDialog();
            return;
        }

        int giftId = g.getGiftId();
        long userId = to.getUserId();
        // The last flag is true only for GiftTimer gifts.
        String message = MessageBuilder.giftMessage(giftId, userId, num, g instanceof GiftTimer);
        roomActivity.getPresenter().sendMessage(message);

        if (iconView != null && iconBitmap != null && !iconBitmap.isRecycled()) {
            LogUtils2.verbose(GameRoomFragment.TAG3, "playSendAnimation");

            int[] iconGps;
            // The icon's screen position is measured once and cached in the view's tag, so later
            // sends reuse it even if the icon has moved since.
            if (iconView.getTag(R.string.kk_room_gift_tag) == null) {
                iconGps = new int[2];
                iconView.getLocationOnScreen(iconGps);
                iconView.setTag(R.string.kk_room_gift_tag, iconGps);
            } else {
                iconGps = (int[]) iconView.getTag(R.string.kk_room_gift_tag);
            }

            LogUtils2.verbose(GameRoomFragment.TAG3, "icon xy = " + iconGps[0] + iconGps[1]);

            int iconWidth = iconView.getWidth();
            int iconHeight = iconView.getHeight();

            // The target is the horizontal centre and a quarter of the short side, both adjusted
            // for the icon size. Example: screenLong 1920, screenShort 1080 and a 100 by 100 icon
            // give toX 910 and toY 220; toY is computed in int before widening.
            int toX = GameRoomFragment.screenLong / 2 - iconWidth / 2;
            float toY = GameRoomFragment.screenShort / 4 - iconHeight / 2;

            LogUtils2.verbose(GameRoomFragment.TAG3, "toX = " + toX);
            LogUtils2.verbose(GameRoomFragment.TAG3, "toY = " + toY);


            ImageView giftView = new ImageView(roomActivity.getRoom());
            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
            // Screen coordinates are used as margins, so the copy starts over the icon only when
            // rootLayout begins at the screen's top-left.
            relParams.leftMargin = iconGps[0];
            relParams.topMargin = iconGps[1];
            giftView.setLayoutParams(relParams);
            giftView.setImageBitmap(iconBitmap);

            roomActivity.rootLayout.addView(giftView);

            float xMoveDistance = toX - iconGps[0];
            float yMoveDistance = toY - iconGps[1];

            ObjectAnimator animator = ObjectAnimator.ofFloat(giftView, "translationX", 0, xMoveDistance).setDuration(700);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(giftView, "translationY", 0, yMoveDistance).setDuration(700);
            // The fade runs from 450 ms to 700 ms and ends together with the 700 ms move.
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(giftView, "alpha", 1, 0.2f).setDuration(250);
            animator3.setStartDelay(450);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(animator, animator2, animator3);

            animator.addListener(new GiftPlayAnimListener(this, giftView));
            set.start();
        }
    }
}
