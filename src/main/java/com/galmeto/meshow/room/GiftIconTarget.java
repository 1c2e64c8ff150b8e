/*
 * Receives the gift bitmap Glide loads for a GiftNewsItem, turns it into the item's inline
 * giftIcon, and runs the item's load again so the headline and callback pick the icon up.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.Gravity;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galmeto.kkcommon.room.chat.BitmapImageSpan;
import com.galmeto.kkcommon.util.CommonUtils;

class GiftIconTarget extends SimpleTarget<Bitmap> {
    final BreakingNewsMgr.GiftNewsItem gift;
    final Context context;
    final BreakingNewsMgr.GiftNewsItem.BuildCallback callback;

    GiftIconTarget(BreakingNewsMgr.GiftNewsItem gift, Context context, BreakingNewsMgr.GiftNewsItem.BuildCallback callback) {
        this.gift = gift;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        gift.giftIcon = new SpannableStringBuilder();
        int width = CommonUtils.dpToPx(context, 17);
        int height = CommonUtils.dpToPx(context, 14);
        // Scaled to a fixed 17x14 dp whatever the source size, matching the bounds set below.
        Bitmap icon = Bitmap.createScaledBitmap(resource, width, height, true);

        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), icon);
        drawable.setGravity(Gravity.CENTER);
        drawable.setBounds(0, 0, width, height);

        gift.giftIcon.append("gift");
        // The image span covers the 4-character placeholder "gift" (indices 0 to 4), which load
        // appends to the headline.
        gift.giftIcon.setSpan(new BitmapImageSpan(drawable), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // When the bitmap did not come from the memory cache, load runs again to rebuild the
        // headline with the icon and call the callback a second time.
        if (!gift.iconLoaded)
            gift.load(context, callback);
    }
}
