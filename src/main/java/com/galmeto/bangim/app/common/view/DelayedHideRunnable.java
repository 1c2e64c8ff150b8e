/*
 * Runnable whose only action is chatView.onExtraEvent(false, 0), so that call can be posted to a
 * handler.
 */
package com.galmeto.bangim.app.common.view;

class DelayedHideRunnable implements Runnable {

    final BaseChatView chatView;

    DelayedHideRunnable(BaseChatView chatView) {
        this.chatView = chatView;
    }

    @Override
    public void run() {
        chatView.onExtraEvent(false, 0);
    }
}
