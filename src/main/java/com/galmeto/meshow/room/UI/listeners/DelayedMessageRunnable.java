/*
 * Runnable that queues message code 793 on the fragment's handler for delivery 100 ms later. The
 * handler must be non-null when it runs.
 */
package com.galmeto.meshow.room.UI.listeners;

class DelayedMessageRunnable implements Runnable {
    final /* synthetic */ AbstractRoomFragment activity;

    DelayedMessageRunnable(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessageDelayed(
                793, 100);

    }
}
