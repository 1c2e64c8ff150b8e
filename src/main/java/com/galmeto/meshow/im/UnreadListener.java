/*
 * Receives unread-count changes for a MeshowIMView's conversations but takes no action on them.
 */
package com.galmeto.meshow.im;

import com.galmeto.bangim.app.common.conversation.ConversationCallback;

class UnreadListener implements ConversationCallback {

    final MeshowIMView owner;

    UnreadListener(MeshowIMView owner){
        this.owner = owner;
    }

    @Override
    public void onUnreadCountChanged(int count) {

    }
}
