/*
 * Runnable that makes the room's animation manager load its animations and does nothing else.
 */
package com.galmeto.kkplugin.room;

class GiftPanelRefreshTask implements Runnable {
    GiftPanelRefreshTask(ChatRoom room) {
        this.chatRoom = room;
    }

    final ChatRoom chatRoom;

    @Override
    public void run() {
        chatRoom.animationManager.loadAnimations();
    }
}
