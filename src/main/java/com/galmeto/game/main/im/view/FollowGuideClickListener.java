/*
 * Click handler that sends a follow request for the given userId through the shared HttpManager
 * instance.
 */
package com.galmeto.game.main.im.view;

import android.view.View;

import com.galmeto.game.room.api.HttpManager;

/**
 * The follow prompt of the chat follows the peer; the reply (10003001) hides the prompt.
 */
class FollowGuideClickListener implements View.OnClickListener {
    final BangImDetailView chatView;
    final long userId;

    FollowGuideClickListener(BangImDetailView chatView, long userId) {
        this.chatView = chatView;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        HttpManager.getInstance().requestFollow(userId);
    }
}
