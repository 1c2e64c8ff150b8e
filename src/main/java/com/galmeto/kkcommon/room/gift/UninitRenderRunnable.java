/*
 * Queued by giftPlayEnded onto the GL thread; it uninitializes the renderer only if glView still
 * exists when it runs.
 */
package com.galmeto.kkcommon.room.gift;

class UninitRenderRunnable implements Runnable {
    final CocosGiftPlayer owner;

    UninitRenderRunnable(CocosGiftPlayer cocosGiftPlayer) {
        this.owner = cocosGiftPlayer;
    }

    @Override
    public void run() {
        if (owner.glView != null) {
            owner.glView.uninitRender();
        }
    }
}
