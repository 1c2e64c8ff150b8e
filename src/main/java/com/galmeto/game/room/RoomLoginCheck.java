package com.galmeto.game.room;

class RoomLoginCheck implements BaseRoomFragment.ClickCallback {
    final BaseRoomFragment room;

    RoomLoginCheck(BaseRoomFragment room) {
        this.room = room;
    }

    /**
     * Returns false after showing the registration layout when room.guest is false, true
     * otherwise.
     */
    @Override
    public boolean handle() {
        if (!room.guest) {
            room.showRegLayout();
            return false;
        }
        return true;
    }
}
