/*
 * Runnable queued by giftPlayEnded that uninits the renderer if glView is still set.
 */
package com.galmeto.kkcommon.room.gift;

class RenderUninitTask implements Runnable{

    final GiftPlayer2 owner;
    RenderUninitTask(GiftPlayer2 out){
        owner = out;
    }
    @Override
    public void run() {
        if(owner.glView != null)
        owner.glView.uninitRender();
    }
}
