/*
 * Stores a loaded medal as the sender medal and redraws the item under its lock; a null bitmap
 * changes nothing.
 */
package com.galmeto.kkcommon.room.flyway;

import android.graphics.Bitmap;

import com.galmeto.kkcommon.util.LogUtils2;

class LeftMedalCallback implements FlywayItem.BitmapCallback {
    final FlywayItem owner;
    LeftMedalCallback(FlywayItem flywayItem) {
        owner = flywayItem;
    }
    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            owner.senderMedalIcon = bitmap;
            synchronized (owner.lock) {
                LogUtils2.debug("prepareSrc", "downLoadRehargeMedal from ==>start");
                owner.reset2();
            }
        }
    }
}
