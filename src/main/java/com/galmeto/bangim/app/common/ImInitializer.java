/*
 * Wires the IM module together. init(Context) creates the friendship cache, init() subscribes the
 * conversation list and the unread counter to ImStore, and release() unsubscribes the same two
 * singletons. logout clears unread counts and then tells connection listeners.
 */
package com.galmeto.bangim.app.common;

import android.content.Context;

import com.galmeto.bangim.app.common.conversation.ConversationListManager;
import com.galmeto.bangim.app.unread.UnreadManager;
import com.galmeto.bangim.im.service.event.ImStore;
import com.galmeto.bangim.im.util.IMLogger;
import com.galmeto.bangim.message.FriendshipManager;

/**
 * IM 模块初始化：会话列表与未读数接到消息仓库上
 */
public class ImInitializer {

    private static final String TAG = "ImInitializer";

    /**
     * Called by BangIm.init after the SDK has started: the friend list cache starts listening.
     */
    public static void init(Context context) {
        IMLogger.info(TAG, "init sdk side");
        // The return value is not needed; the call only makes sure the singleton exists.
        FriendshipManager.getInstance();
    }

    /**
     * 启动：会话列表和未读数开始接收新消息
     */
    public static void init() {
        IMLogger.info(TAG, "init");
        // Observable.addObserver ignores an observer that is already registered, so calling init
        // again does not deliver messages twice.
        ImStore.getInstance().addObserver(ConversationListManager.getInstance());
        ImStore.getInstance().addObserver(UnreadManager.getInstance());
    }

    public static void release() {
        IMLogger.info(TAG, "release");
        ImStore.getInstance().deleteObserver(ConversationListManager.getInstance());
        ImStore.getInstance().deleteObserver(UnreadManager.getInstance());
    }

    /**
     * 帐号登出IM后清掉该帐号的未读数，并告知连接监听者
     */
    public static void logout(String identifier) {
        IMLogger.info(TAG, "logout " + identifier);
        UnreadManager.getInstance().clearUnread();
        ConnectionManager.getInstance().onLogout();
    }
}
