/*
 * A single-method listener for the total unread count; the default onConversationUpdated forwards
 * to it, so implementers write only onUnreadCountChanged.
 */
package com.galmeto.bangim.app.common.conversation;

/**
 * 会话列表刷新后告知总未读数
 */
public interface ConversationCallback {
    void onUnreadCountChanged(int count);

    /**
     * Called by the presenter after each refresh.
     */
    default void onConversationUpdated(int unreadCount) {
        onUnreadCountChanged(unreadCount);
    }
}
