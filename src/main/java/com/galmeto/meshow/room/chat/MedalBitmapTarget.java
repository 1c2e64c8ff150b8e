/*
 * Glide callback that scales a loaded medal bitmap to a fixed size, appends it as an image span to
 * the owning prize message's reChargeText, and asks that message to rebuild its text.
 */
package com.galmeto.meshow.room.chat;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.view.Gravity;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galmeto.kkcommon.room.chat.BitmapImageSpan;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

class MedalBitmapTarget extends SimpleTarget<Bitmap> {
    final MedalImageLoader owner;

    MedalBitmapTarget(MedalImageLoader loader) {
        owner = loader;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        LogUtils2.debug("hsw", "===glide==");

        // Once the rebuilt text already contains the placeholder, the medal has been merged and a
        // further delivery is dropped.
        if (owner.owner.text.toString().contains("reCharge")) {
            return;
        }
        // Unlike the gift icon, the medal is forced to 17x14dp whatever its aspect ratio, so wide
        // images are squeezed.
        Bitmap result = Bitmap.createScaledBitmap(resource, CommonUtils.dpToPx(owner.owner.context, 17), CommonUtils.dpToPx(owner.owner.context, 14), true);
        BitmapDrawable imageIcon = new BitmapDrawable(owner.owner.context.getResources(), result);
        imageIcon.setGravity(Gravity.CENTER);
        imageIcon.setBounds(0, 0, CommonUtils.dpToPx(owner.owner.context, 17), CommonUtils.dpToPx(owner.owner.context, 14));

        String recharge = "reCharge";

        // Appends to the existing builder, which buildText created empty before starting the load.
        owner.owner.reChargeText.append(recharge).setSpan(new BitmapImageSpan(imageIcon), 0, recharge.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // reChargeText is non-null, so the rebuild inserts it before the user name.
        owner.owner.buildText();
    }
}
