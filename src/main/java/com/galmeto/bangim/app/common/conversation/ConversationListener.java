/*
 * Control surface that a conversation list screen exposes: redraw, mark everything read, attach an
 * unread-count callback, and delete by list position.
 */
package com.galmeto.bangim.app.common.conversation;

/**
 * 会话列表的控制接口
 */
public interface ConversationListener {
    void refreshView();

    void markAllRead();

    void attach(ConversationCallback callback);

    /**
     * 删除列表中该位置的会话
     */
    void deleteConversation(int position);
}
