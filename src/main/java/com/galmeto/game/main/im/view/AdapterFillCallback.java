/*
 * Fills a conversation-list row once user info arrives, but only if that row still belongs to the
 * conversation it was created for. Each constructor call records holder → conversation in one
 * shared static map, and a newer callback for the same holder overwrites that entry.
 */
package com.galmeto.game.main.im.view;

import com.galmeto.bangim.app.common.UserInfo;
import com.galmeto.bangim.app.common.UserInfoCache;
import com.galmeto.bangim.message.NormalConversation;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

class AdapterFillCallback implements UserInfoCache.UserInfoListener {
    /**
     * Weak keys let a holder the list has dropped leave the map on its own. The synchronized
     * wrapper makes each single put and get atomic.
     */
    private static final Map<ConversationListAdapter.ConversationViewHolder, NormalConversation> BOUND =
            Collections.synchronizedMap(new WeakHashMap<ConversationListAdapter.ConversationViewHolder, NormalConversation>());

    final ConversationListAdapter adapter;
    final ConversationListAdapter.ConversationViewHolder holder;
    final int viewType;
    final NormalConversation conversation;

    AdapterFillCallback(ConversationListAdapter adapter, ConversationListAdapter.ConversationViewHolder holder, int viewType, NormalConversation conversation2) {
        this.adapter = adapter;
        this.holder = holder;
        this.viewType = viewType;
        this.conversation = conversation2;
        BOUND.put(holder, conversation2);
    }

    @Override
    public void onUserInfo(UserInfo userInfo) {
        // Holder H is built for conversation A and then reused for B, so the map holds B. When A's
        // late reply arrives, the identity test fails and H keeps showing B. Nothing is bound once
        // the adapter's context is null.
        if (adapter.context != null && BOUND.get(holder) == conversation) {
            // Binds only if the holder was not since claimed for another conversation.
            adapter.bindHolder(holder, viewType, conversation, userInfo);
        }
    }
}
