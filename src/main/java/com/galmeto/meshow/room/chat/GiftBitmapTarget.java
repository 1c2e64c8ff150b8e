/*
 * Glide callback that turns a loaded gift bitmap into an inline image span and asks the owning
 * prize message to rebuild its text. The image is reached through the loader's owner, so it writes
 * straight into that message's giftText.
 */
package com.galmeto.meshow.room.chat;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galmeto.kkcommon.room.chat.BitmapImageSpan;
import com.galmeto.kkcommon.util.CommonUtils;

class GiftBitmapTarget extends SimpleTarget<Bitmap> {
    final GiftImageLoader owner;

    GiftBitmapTarget(GiftImageLoader loader) {
        owner = loader;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

        // The rebuilt text holds the placeholder word once the icon has been merged in, so a later
        // delivery is ignored rather than adding the icon again.
        if (owner.owner.text.toString().contains("gift")) {
            return;
        }

        // Starts from a fresh builder, so the message's gift part holds exactly one icon.
        owner.owner.giftText = new SpannableStringBuilder();
        int height = CommonUtils.dpToPx(owner.owner.context, 17);
        // Height is fixed at 17dp and the width keeps the aspect ratio: at 51px height, a 100x50
        // bitmap becomes 100 * 51 / 50 = 102px wide.
        int width = resource.getWidth() * height / resource.getHeight();
        Bitmap result = Bitmap.createScaledBitmap(resource, width, height, true);
        BitmapDrawable imageIcon = new BitmapDrawable(owner.owner.context.getResources(), result);
        imageIcon.setGravity(Gravity.CENTER);
        imageIcon.setBounds(0, 0, result.getWidth(), result.getHeight());

        String gift = "gift";

        // The placeholder characters are covered by the image span, so only the icon is drawn.
        owner.owner.giftText.append(gift).setSpan(new BitmapImageSpan(imageIcon), 0, gift.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // giftText is now non-null, so buildText appends it instead of starting another load.
        owner.owner.buildText();
    }
}
