/*
 * Back arrow handler of the chat view: it resets the input state before calling the view's
 * closeListener, and it skips that call when the listener is null.
 */
package com.galmeto.game.main.im.view;

import com.galmeto.game.BackBarView;

/**
 * The top bar's back closes the keyboard and panels, then tells the owner to close the chat.
 */
class BackBarClickListener implements BackBarView.BackCallback {
    final BangImDetailView chatView;

    BackBarClickListener(BangImDetailView chatView) {
        this.chatView = chatView;
    }

    @Override
    public void onBack() {
        chatView.resetInputState();
        if (chatView.closeListener != null) {
            chatView.closeListener.onClick();
        }
    }
}
