package com.galmeto.bangim.chat.conversation.view;

import com.tencent.TIMMessage;

import java.util.List;

/**
 * 聊天界面：接收一个会话的消息
 */
public interface MessageListener {
    /**
     * 新消息；null 表示消息状态有变，需要刷新
     */
    void onNewMessage(TIMMessage msg);

    /**
     * 一页历史消息，最新的在前
     */
    void onInitMessages(List<TIMMessage> msgs);

    void onSendMessageFail(int code, String desc);
}
