/*
 * Logs the three lifecycle events of the gift GL surface and takes no other action; per
 * SurfaceHolder.Callback, surfaceChanged receives the new pixel format, width and height.
 */
package com.galmeto.kkcommon.room.gift;

import android.view.SurfaceHolder;

import com.galmeto.kkcommon.util.LogUtils2;

class SurfaceCallback implements SurfaceHolder.Callback {
    final CocosGiftPlayer owner;

    SurfaceCallback(CocosGiftPlayer cocosGiftPlayer) {
        this.owner = cocosGiftPlayer;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        LogUtils2.verbose(CocosGiftPlayer.TAG, ">>>>surfaceDestroyed");
    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        LogUtils2.verbose(CocosGiftPlayer.TAG, ">>>>surfaceCreated");
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
                               int arg3) {
        LogUtils2.verbose(CocosGiftPlayer.TAG, ">>>>surfaceChanged");
    }
}
