/*
 * Writes straight into ChatRoom's package fields at the end of the hide animation: GONE takes the
 * bar out of layout, and chatBarBusy goes back to false.
 */
package com.galmeto.kkplugin.room;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the chat bar once it has slid out and frees the chat-bar animation flag.
 */
class ChatBarDownAnimationListener implements Animation.AnimationListener {
    final ChatRoom room;

    ChatBarDownAnimationListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        room.chatBarView.setVisibility(View.GONE);
        room.chatBarBusy = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
