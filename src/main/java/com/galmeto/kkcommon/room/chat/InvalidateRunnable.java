/*
 * Redraws its chat view only while that view is shown on screen.
 */
package com.galmeto.kkcommon.room.chat;

class InvalidateRunnable implements Runnable {
    final ChatItemView view;

    InvalidateRunnable(ChatItemView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.isShown()) {
            view.invalidate();
        }
    }
}
