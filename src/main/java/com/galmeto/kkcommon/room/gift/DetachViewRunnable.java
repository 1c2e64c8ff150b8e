/*
 * Posted by renderEnded to the player's handler. It removes the gift wrapper from its parent when
 * both exist and always clears glView, which lets deliverResult play the next gift directly.
 */
package com.galmeto.kkcommon.room.gift;

class DetachViewRunnable implements Runnable {
    final CocosGiftPlayer owner;

    DetachViewRunnable(CocosGiftPlayer cocosGiftPlayer) {
        this.owner = cocosGiftPlayer;
    }

    @Override
    public void run() {
        if (owner.parent != null && owner.wrapper != null) {
            owner.parent.removeView(owner.wrapper);
        }
        owner.glView = null;
    }
}
