/*
 * When run, hands one PrizeChatMessage to handleGiftMessage on the owner's roomChatView, on
 * whatever thread the task is posted to.
 */
package com.galmeto.meshow.room.chat;

/**
 * 礼物等聊天系统信息
 */
class PostRoomChatTask implements Runnable {
    final WebViewProcesser owner;
    final PrizeChatMessage message;

    PostRoomChatTask(WebViewProcesser owner, PrizeChatMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        owner.roomChatView.handleGiftMessage(message);
    }
}
