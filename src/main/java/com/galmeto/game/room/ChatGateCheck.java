/*
 * Gates a chat action on login: it returns true only when loggedIn is set, and otherwise shows the
 * registration layout and returns false.
 */
package com.galmeto.game.room;

class ChatGateCheck implements BaseRoomFragment.ClickCallback {
    ChatGateCheck(GameRoomFragment roomActivity) {
        this.roomActivity = roomActivity;
    }

    final GameRoomFragment roomActivity;

    @Override
    public boolean handle() {
        if (!roomActivity.loggedIn) {
            roomActivity.showRegLayout();
        }

        return roomActivity.loggedIn;
    }
}
