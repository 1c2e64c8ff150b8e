/*
 * Handler behind ComboGiftShowV36; both messages carry a PlayGift. What 1 shows the view, writes
 * the count and its background, plays the count animation if animateEnabled, then shows or hides
 * the selection shadow. What 16 fills the portrait, name, colored send line and gift thumbnail
 * without touching the count.
 */
package com.galmeto.game.room.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.bumptech.glide.Glide;
import com.galmeto.game.GamePreferences;
import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.mode.PlayGift;

/**
 * Updates the combo count (what 1) and the sender and gift info (what 16).
 */
class ComboGiftShowV36Handler extends Handler {

    final ComboGiftShowV36 giftShow;

    ComboGiftShowV36Handler(ComboGiftShowV36 giftShow) {
        this.giftShow = giftShow;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                giftShow.setVisibility(View.VISIBLE);
                // obj must be a PlayGift; any other type throws ClassCastException.
                PlayGift giftData = (PlayGift) msg.obj;
                int count = giftData.count;
                giftShow.comboText.setText(giftShow.buildCountText(count));
                giftShow.applyComboBackground(count);
                if (giftShow.animateEnabled) {
                    // 520 and 1314 get their own image
                    if (count == 520 || count == 1314) {
                        giftShow.playAnimation(giftData, giftShow.comboContinueImage);
                    } else {
                        giftShow.playAnimation(giftData, giftShow.comboText);
                    }
                }
                if (giftData.selected) {
                    // A selected gift shows a shadow that fades from 1 to 0 while moving 300 px
                    // right over 150 ms.
                    giftShow.shadowImage.setVisibility(View.VISIBLE);
                    AnimatorSet shadowSet = new AnimatorSet();
                    ObjectAnimator shadowAlpha = ObjectAnimator.ofFloat(giftShow.shadowImage, "alpha", new float[]{1f, 0f});
                    shadowAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
                    shadowSet.playTogether(shadowAlpha,
                            ObjectAnimator.ofFloat(giftShow.shadowImage, "translationX", new float[]{0f, 300f})
                    );
                    shadowSet.setDuration(150).start();
                } else {
                    // Unselected gifts hide the shadow, so one left from an earlier selected gift
                    // does not stay visible.
                    giftShow.shadowImage.setVisibility(View.GONE);
                }
                break;
            case 16:
                PlayGift gift = (PlayGift) msg.obj;
                // Glide loads use the GamePreferences context rather than the view's, and are
                // skipped when not on the main thread.
                if (com.bumptech.glide.util.Util.isOnMainThread()) {
                    Glide.with(GamePreferences.getInstance().getContext())
                            .load(gift.portal).asBitmap()
                            .placeholder(R.drawable.kk_me_default_head_sculpture)
                            .into(giftShow.portrait);
                }
                giftShow.nicknameView.setText(gift.name);
                SpannableStringBuilder builder = new SpannableStringBuilder(
                        giftShow.context.getResources().getString(R.string.kk_send_out)
                                + gift.giftName);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                        giftShow.getResources().getColor(R.color.kk_room_gift_send));
                // The span assumes the send prefix is two characters: for giftName Rose it colors
                // indices 2 to 6. A shorter prefix would make setSpan throw.
                builder.setSpan(colorSpan, 2, gift.giftName.length() + 2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                giftShow.messageText.setText(builder);
                if (com.bumptech.glide.util.Util.isOnMainThread()) {
                    Glide.with(GamePreferences.getInstance().getContext())
                            .load(gift.fileUrl).into(giftShow.giftThumb);
                }
                break;
        }
    }
}
