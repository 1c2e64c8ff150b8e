/*
 * Stores a loaded medal as the receiver medal and redraws the item under its lock; a null bitmap
 * changes nothing.
 */
package com.galmeto.kkcommon.room.flyway;

import android.graphics.Bitmap;

import com.galmeto.kkcommon.util.LogUtils2;

class RightMedalCallback implements FlywayItem.BitmapCallback {
    final FlywayItem owner;
    RightMedalCallback(FlywayItem flywayItem) {
        owner = flywayItem;
    }
    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            owner.receiverMedalIcon = bitmap;
            synchronized (owner.lock) {
                LogUtils2.debug("prepareSrc", "downLoadRehargeMedal to ==>start");
                owner.reset2();
            }
        }
    }
}
