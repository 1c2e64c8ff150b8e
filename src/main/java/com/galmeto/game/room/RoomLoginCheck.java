package com.galmeto.game.room;

class RoomLoginCheck implements BaseRoomFragment.ClickCallback {
    final BaseRoomFragment room;

    RoomLoginCheck(BaseRoomFragment room) {
        this.room = room;
    }

    /**
     * Returns false after showing the registration layout when room.loggedIn is false, true
     * otherwise.
     */
    @Override
    public boolean handle() {
        if (!room.loggedIn) {
            room.showRegLayout();
            return false;
        }
        return true;
    }
}
