/*
 * Appends a room badge image to the owner's prefix text once Glide delivers the bitmap, then
 * re-sets that prefix on the bound view when it is a ChatItemView. The badge is a placeholder
 * string covered by an image span, and that same string is what marks the badge as already added.
 */
package com.galmeto.meshow.room.chat;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.view.Gravity;
import android.view.View;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galmeto.kkcommon.room.chat.BitmapImageSpan;
import com.galmeto.kkcommon.room.chat.ChatItemView;
import com.galmeto.kkcommon.util.CommonUtils;

/**
 * 房间徽章图片加载完成：以 17x14dp 的图片段追加到消息前缀文字末尾，并刷新绑定的条目视图。
 * 前缀里已有徽章时不再追加。
 */
class ViewImageCallback extends SimpleTarget<Bitmap> {
    /**
     * Placeholder text the image span covers; it is also searched for in the prefix to detect an
     * existing badge.
     */
    private static final String BADGE = "roomBadge";

    final RoomChatMessage owner;
    final View view;

    ViewImageCallback(RoomChatMessage owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        // A null bitmap, or an owner whose context is already null, leaves the prefix as it is.
        if (resource == null || owner.context == null) {
            return;
        }
        // A second load for the same message must not add a second badge, so a prefix that already
        // holds the placeholder is left alone.
        if (owner.prefixText.toString().contains(BADGE)) {
            return;
        }
        int width = CommonUtils.dpToPx(owner.context, 17);
        int height = CommonUtils.dpToPx(owner.context, 14);
        // The bitmap is scaled to a fixed 17 by 14 dp whatever its source size, and the bounds
        // match, so every badge lines up the same way.
        Bitmap scaled = Bitmap.createScaledBitmap(resource, width, height, true);
        BitmapDrawable icon = new BitmapDrawable(owner.context.getResources(), scaled);
        icon.setGravity(Gravity.CENTER);
        icon.setBounds(0, 0, width, height);
        // The span covers exactly the appended placeholder: with a 5-character prefix, the
        // 9-character placeholder fills [5,14) and the image span is set there.
        int start = owner.prefixText.length();
        owner.prefixText.append(BADGE);
        owner.prefixText.setSpan(new BitmapImageSpan(icon), start, start + BADGE.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Views of any other type are not refreshed; the prefix still holds the badge for later
        // rendering.
        if (view instanceof ChatItemView) {
            ((ChatItemView) view).setText(owner.prefixText);
        }
    }
}
