/*
 * Run on the main thread by the horn display loop after a message's five-second slot, hiding the
 * horn text view.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

class HideHornRunnable implements Runnable {

    final HornDisplayThread thread;

    HideHornRunnable(HornDisplayThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.owner.textView.setVisibility(View.GONE);
    }

}
