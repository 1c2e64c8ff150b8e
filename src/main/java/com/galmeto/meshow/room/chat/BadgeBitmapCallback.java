/*
 * Receives the bitmap loaded for a recharge-type medal and passes it to the owning
 * RoomChatMessage, which prepends it to messageText. If that message is already bound to a holder,
 * it posts a BadgeTextUpdater to the main looper so the new text reaches the view.
 */
package com.galmeto.meshow.room.chat;

import android.graphics.Bitmap;
import android.os.Handler;

import com.galmeto.kkcommon.util.ImageLoader;
import com.galmeto.kkcommon.util.LogUtils2;

class BadgeBitmapCallback implements ImageLoader.ResultCallback<Bitmap> {
    final RoomChatMessage owner;

    BadgeBitmapCallback(RoomChatMessage owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Bitmap bitmap) {
        LogUtils2.debug("hsw", "===glide==");
        // A true result means the badge is already in the text, so nothing needs redrawing.
        boolean skip = owner.applyReChargeBadge(bitmap);
        if (skip) {
            return;
        }
        if (owner.viewHolder != null) {
            Handler handler = new Handler(owner.context.getMainLooper());
            handler.post(new BadgeTextUpdater(this));
        }
    }
}
