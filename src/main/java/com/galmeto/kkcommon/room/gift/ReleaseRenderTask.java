/*
 * Runnable that GiftPlayer2.release queues on the GL thread to uninit the renderer, skipping the
 * call when glView is already null.
 */
package com.galmeto.kkcommon.room.gift;

import com.galmeto.kkcommon.util.LogUtils2;

class ReleaseRenderTask implements Runnable {
    final GiftPlayer2 owner;

    ReleaseRenderTask(GiftPlayer2 out) {
        owner = out;
    }

    @Override
    public void run() {
        LogUtils2.verbose(GiftPlayer2.TAG, " >> runOnGLThread Runnable");
        if (owner.glView != null)
            owner.glView.uninitRender();
    }
}
