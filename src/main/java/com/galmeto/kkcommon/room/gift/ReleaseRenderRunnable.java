/*
 * Queued by release onto the GL thread. It reads glView again when it runs, since the view may
 * have been cleared after queuing, and uninitializes its renderer.
 */
package com.galmeto.kkcommon.room.gift;

import com.galmeto.kkcommon.util.LogUtils2;

class ReleaseRenderRunnable implements Runnable {
    final CocosGiftPlayer owner;

    ReleaseRenderRunnable(CocosGiftPlayer cocosGiftPlayer) {
        this.owner = cocosGiftPlayer;
    }

    @Override
    public void run() {
        LogUtils2.verbose(CocosGiftPlayer.TAG, " >> runOnGLThread Runnable");
        if (owner.glView != null) {
            owner.glView.uninitRender();
        }
    }
}
