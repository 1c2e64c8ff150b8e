/*
 * Waits for a user's info from UserInfoCache, then binds the captured conversation into the
 * captured list row through the adapter's bindConversation.
 */
package com.galmeto.meshow.im;

import com.galmeto.bangim.app.common.UserInfo;
import com.galmeto.bangim.app.common.UserInfoCache;
import com.galmeto.bangim.message.NormalConversation;

class ConversationCallback implements UserInfoCache.UserInfoListener {
    ConversationListAdapter.ViewHolder item;
    int position;
    NormalConversation conversation;
    ConversationListAdapter owner;

    ConversationCallback(ConversationListAdapter owner, ConversationListAdapter.ViewHolder holder, int position, NormalConversation conversation) {
        this.owner = owner;
        this.item = holder;
        this.position = position;
        this.conversation = conversation;
    }


    @Override
    public void onUserInfo(UserInfo user) {
        // Binding is skipped while the adapter's context is null, so info that arrives late
        // changes no view.
        if (owner.context != null)
            owner.bindConversation(item, position, conversation, user);
    }
}
