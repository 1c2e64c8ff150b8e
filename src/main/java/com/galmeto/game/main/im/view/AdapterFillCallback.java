package com.galmeto.game.main.im.view;

import com.galmeto.bangim.app.common.UserInfo;
import com.galmeto.bangim.app.common.UserInfoCache;
import com.galmeto.bangim.message.NormalConversation;

/**
 * Delivers user info to the adapter for one row. Binding is skipped when the adapter has no
 * context.
 */
class AdapterFillCallback implements UserInfoCache.UserInfoListener {
    final ConversationListAdapter adapter;
    final ConversationListAdapter.ConversationViewHolder holder;
    final int viewType;
    final NormalConversation conversation;

    AdapterFillCallback(ConversationListAdapter adapter, ConversationListAdapter.ConversationViewHolder holder, int viewType, NormalConversation conversation2) {
        this.adapter = adapter;
        this.holder = holder;
        this.viewType = viewType;
        this.conversation = conversation2;
    }

    @Override
    public void onUserInfo(UserInfo userInfo) {
        if (adapter.context != null) {
            // Binds whatever holder it was created with, even if that row now shows another
            // conversation.
            adapter.bindHolder(holder, viewType, conversation, userInfo);
        }
    }
}
