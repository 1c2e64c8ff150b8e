/*
 * Turns a selected quick-chat phrase into a comment message, sends it through the presenter, and
 * then calls dismiss on the fragment's player.
 */
package com.galmeto.game.room;

import com.galmeto.kkcommon.socket.MessageBuilder;

class MessageCallback implements ChatInputPopup.WordSelectListener {
    MessageCallback(GameRoomFragment roomActivity){
        this.roomActivity = roomActivity;
    }

    final GameRoomFragment roomActivity;

    @Override
    public void onWordSelected(String words) {
        String message = MessageBuilder.commentMessage(words);
        roomActivity.getPresenter().sendMessage(message);
        roomActivity.player.dismiss();
    }
}
