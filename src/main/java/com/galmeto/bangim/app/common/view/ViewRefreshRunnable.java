/*
 * Runnable that scrolls the chat view to its bottom when run, so the scroll can be posted.
 */
package com.galmeto.bangim.app.common.view;

class ViewRefreshRunnable implements Runnable {
     final BaseChatView chatView;

    ViewRefreshRunnable(BaseChatView chatView) {
        this.chatView = chatView;
    }

    @Override
    public void run() {
        chatView.scrollToBottom();
    }
}
