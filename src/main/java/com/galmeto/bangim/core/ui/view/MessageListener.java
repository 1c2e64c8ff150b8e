package com.galmeto.bangim.core.ui.view;

import com.tencent.TIMConversation;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMMessage;

import java.util.List;

/**
 * 会话列表界面：接收会话与消息变化
 */
public interface MessageListener {
    void onConversationsLoaded(List<TIMConversation> conversations);

    /**
     * 新消息；null 表示只需刷新
     */
    void onMessageUpdated(TIMMessage msg);

    void onIdle();

    void onGroupNameChanged(String groupId);

    void onGroupInfoUpdated(TIMGroupCacheInfo info);
}
