/*
 * Login gate that returns loggedIn, after showing the registration layout when loggedIn is false.
 */
package com.galmeto.game.room;

class LoginGateCheck implements BaseRoomFragment.ClickCallback {
    LoginGateCheck(GameRoomFragment roomActivity){
        this.roomActivity = roomActivity;
    }

    final GameRoomFragment roomActivity;

    @Override
    public boolean handle() {

        if(!roomActivity.loggedIn)
            roomActivity.showRegLayout();

        return roomActivity.loggedIn;
    }
}
