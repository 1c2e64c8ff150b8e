/*
 * Reads the conversation list from ConversationListManager and copies it into a new list. In the
 * same pass it adds each conversation's unread count to one of two totals, chosen by whether the
 * peer's parsed id is a VIP uid. The totals go to the listener on every load, so each call to
 * loadConversations also refreshes the unread badges.
 */
package com.galmeto.game.main.im.presenter;

import com.galmeto.bangim.RoleUtil;
import com.galmeto.bangim.app.common.ImUtils;
import com.galmeto.bangim.app.common.conversation.ConversationListManager;
import com.galmeto.bangim.message.NormalConversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the private conversations for the room IM panel and reports the unread counts: messages
 * from users, and messages from official (VIP) accounts, which the panels show as a dot.
 */
public class ConversationListPresenter {

    public interface UnreadCountListener {
        void onCountChanged(int unreadMessages, int unreadSystem);
    }

    /**
     * May be null; loads then only return the list.
     */
    private final UnreadCountListener listener;

    public ConversationListPresenter(UnreadCountListener listener) {
        this.listener = listener;
    }

    /**
     * The current conversations; the listener, if any, is told the unread counts.
     */
    public List<NormalConversation> loadConversations() {
        List<NormalConversation> result = new ArrayList<NormalConversation>();
        List<NormalConversation> all = ConversationListManager.getInstance().getConversations();
        int unreadMessages = 0;
        int unreadSystem = 0;
        // When the manager returns null, the listener still receives 0 and 0.
        if (all != null) {
            for (NormalConversation conversation : all) {
                result.add(conversation);
                // E.g. a user chat with 3 unread and a VIP chat with 2 unread give
                // onCountChanged(3, 2).
                if (RoleUtil.isVipUid(ImUtils.parseBangId(conversation.getPeer()))) {
                    unreadSystem += conversation.getUnreadCount();
                } else {
                    unreadMessages += conversation.getUnreadCount();
                }
            }
        }
        if (listener != null) {
            listener.onCountChanged(unreadMessages, unreadSystem);
        }
        return result;
    }
}
