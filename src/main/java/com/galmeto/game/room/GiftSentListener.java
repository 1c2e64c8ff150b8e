/*
 * Sends a gift chosen in the HD video gift layout and, when asked, flies its category image from a
 * given screen point to the screen centre. The recipient is first stored in currentUser, and then
 * the gift message goes to the presenter. For the animation, a 38 dp square ImageView is filled
 * through Glide, added to rootLayout, moved and faded together, and removed by
 * GiftSentAnimListener.
 */
package com.galmeto.game.room;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.socket.MessageBuilder;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.room.gift.GiftTimer;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

class GiftSentListener
        implements HDVideoGiftLayout.GiftSendListener {

    GiftSentListener(GameRoomFragment roomActivity){
        this.roomActivity = roomActivity;
    }

    final GameRoomFragment roomActivity;

    @Override
    public void onGiftSend(Gift g, RoomMember to, int num, boolean isAnim, int screenPositionX, int screenPositionY) {
        LogUtils2.verbose(GameRoomFragment.TAG3, "onGiftSended:" + g + " \uff0c  " + num + " , " + isAnim + " , " + screenPositionX + " , " + screenPositionY);

        // Stored before sending, so currentUser reflects this recipient even when no animation
        // plays.
        roomActivity.currentUser.setUserId(to.getUserId());
        roomActivity.currentUser.setNickName(to.getNickName());

        boolean h2h = (g instanceof GiftTimer);
        String message = MessageBuilder.giftMessage(g.getGiftId(), to.getUserId(), num, h2h);
        roomActivity.getPresenter().sendMessage(message);

        if (isAnim) {

            final ImageView giftView = new ImageView(roomActivity.getRoom());
            int px = CommonUtils.dpToPx(roomActivity.getRoom(), 38);

            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(px, px);
            relParams.leftMargin = screenPositionX;
            relParams.topMargin = screenPositionY;
            giftView.setLayoutParams(relParams);

            int giftId = g.getGiftId();
            String url = GiftManager.getInstance().getCategoryUrl(giftId);
            Glide.with(roomActivity)
                    .load(url)
                    .into(giftView);

            roomActivity.rootLayout.addView(giftView);

            // These offsets put the view's centre at the screen centre. Example: screenLong 1920,
            // px 76 and screenPositionX 100 give (1920 - 76) / 2 - 100 = 822.
            float toX = (GameRoomFragment.screenLong - px) / 2f - screenPositionX;
            float toY = (GameRoomFragment.screenShort - px) / 2f - screenPositionY;

            ObjectAnimator animator = ObjectAnimator.ofFloat(giftView, "translationX", 0, toX).setDuration(700);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(giftView, "translationY", 0, toY).setDuration(700);
            // Same timing as the fast-send fly-out: the fade runs from 450 ms to 700 ms while the
            // move runs from 0 to 700 ms.
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(giftView, "alpha", 1, 0.2f).setDuration(250);
            animator3.setStartDelay(450);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(animator, animator2, animator3);
            animator.addListener(new GiftSentAnimListener(this, giftView));
            set.start();
        }
    }
}
