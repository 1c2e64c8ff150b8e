/*
 * Handler behind ComboGiftShow. What 16 carries a ComboGiftData: it fills the portrait, nickname,
 * colored send line and gift thumbnail, then passes the count to postComboCount. What 1 carries
 * the count in arg1: it updates both count texts and the tiered background, and plays the pop
 * animation when playTextAnim is set. Other what values are ignored.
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

import com.bumptech.glide.Glide;
import com.tencent.tmgp.meshow.R;

/**
 * Updates the combo count (what 1) and the sender and gift info (what 16).
 */
class ComboGiftShowHandler extends Handler {

    final ComboGiftShow giftShow;

    ComboGiftShowHandler(ComboGiftShow giftShow) {
        this.giftShow = giftShow;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                giftShow.setVisibility(View.VISIBLE);
                int comboCount = msg.arg1;
                giftShow.comboText.setText(giftShow.buildComboText(comboCount));
                giftShow.comboAlphaText.setText(giftShow.buildComboText(comboCount));
                giftShow.comboAlphaText.setVisibility(
                        giftShow.playTextAnim ? View.VISIBLE : View.GONE);
                int resId = R.drawable.kk_room_gift_combo_bg_1;
                // Tiers: below 10 uses bg_1, including 0 or negative counts; 10 to 24 uses bg_2;
                // 25 and up uses bg_3. A count of 12 picks bg_2.
                if (comboCount >= 10 && comboCount < 25) {
                    resId = R.drawable.kk_room_gift_combo_bg_2;
                } else if (comboCount >= 25) {
                    resId = R.drawable.kk_room_gift_combo_bg_3;
                }
                giftShow.comboBackground.setBackgroundResource(resId);
                AnimatorSet animatorSet = new AnimatorSet();
                if (giftShow.playTextAnim) {
                    // The alpha copy stays at 2.2x and fades from 1 to 0 while the main text
                    // shrinks from 2.2x to 1x, both over 800 ms, so the number punches in and
                    // leaves a fading echo.
                    animatorSet.playTogether(
                            ObjectAnimator.ofFloat(giftShow.comboAlphaText, "scaleX",
                                    new float[] {2.2f, 2.2f}),
                            ObjectAnimator.ofFloat(giftShow.comboAlphaText, "scaleY",
                                    new float[] {2.2f, 2.2f}),
                            ObjectAnimator.ofFloat(giftShow.comboAlphaText, "alpha",
                                    new float[] {1f, 0f})
                    );
                    animatorSet.setDuration(800).start();
                    AnimatorSet animatorSet2 = new AnimatorSet();
                    animatorSet2.playTogether(
                            ObjectAnimator.ofFloat(giftShow.comboText, "scaleX",
                                    new float[] {2.2f, 1f}),
                            ObjectAnimator.ofFloat(giftShow.comboText, "scaleY",
                                    new float[] {2.2f, 1f})
                    );
                    animatorSet2.setDuration(800).start();
                }
                break;
            case 16:
                ComboLayout.ComboGiftData giftData = (ComboLayout.ComboGiftData) msg.obj;
                // Image loads into a view are skipped off the main thread, where Glide does not
                // allow them; the text fields are still set.
                if (com.bumptech.glide.util.Util.isOnMainThread()) {
                    Glide.with(giftShow.context)
                            .load(giftData.key).asBitmap()
                            .placeholder(R.drawable.kk_me_default_head_sculpture)
                            .into(giftShow.portrait);
                }
                giftShow.nicknameView.setText(giftData.senderName);
                SpannableStringBuilder builder = new SpannableStringBuilder(
                        giftShow.context.getResources().getString(R.string.kk_send_out)
                                + giftData.giftKey);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                        giftShow.getResources().getColor(R.color.kk_room_gift_send));
                // The color span starts at index 2, so it covers exactly the gift key only when
                // the send prefix is two characters; with the key Rose it spans 2 to 6. A prefix
                // shorter than two would make setSpan throw.
                builder.setSpan(colorSpan, 2, giftData.giftKey.length() + 2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                giftShow.messageText.setText(builder);
                if (com.bumptech.glide.util.Util.isOnMainThread()) {
                    Glide.with(giftShow.context)
                            .load(giftData.extra).into(giftShow.giftThumb);
                }
                giftShow.postComboCount(giftData.count);
                break;
        }
    }
}
