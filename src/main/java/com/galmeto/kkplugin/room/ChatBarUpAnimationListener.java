/*
 * The show-direction partner of ChatBarDownAnimationListener. The bar is made VISIBLE at the start
 * so it is drawn while it slides in, and chatBarBusy is cleared only when the slide ends.
 */
package com.galmeto.kkplugin.room;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the chat bar as it slides in and frees the chat-bar animation flag at the end.
 */
class ChatBarUpAnimationListener implements Animation.AnimationListener {
    final ChatRoom room;

    ChatBarUpAnimationListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        room.chatBarView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        room.chatBarBusy = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
