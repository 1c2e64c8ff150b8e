package com.galmeto.bangim.chat.conversation.presenter;

import android.os.Handler;
import android.os.Looper;

import com.galmeto.bangim.app.common.UserInfo;
import com.galmeto.bangim.app.common.UserInfoCache;
import com.galmeto.bangim.chat.conversation.view.MessageListener;
import com.galmeto.bangim.im.service.event.ImStore;
import com.galmeto.bangim.im.util.IMLogger;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 一个会话的聊天控制：载入历史消息、收发消息、已读
 */
public class ConversationController implements Observer {

    private static final String TAG = "ConversationController";

    /**
     * Messages loaded per page.
     */
    private static final int PAGE_SIZE = 20;

    private final MessageListener view;

    private final String peer;

    private final TIMConversation conversation;

    public ConversationController(MessageListener view, String peer, TIMConversationType type) {
        this.view = view;
        this.peer = peer;
        this.conversation = TIMManager.getInstance().getConversation(type, peer);
    }

    /**
     * Follows new messages and loads the newest page.
     */
    public void start() {
        ImStore.getInstance().addObserver(this);
        loadMessages(null);
        // The title reads the peer's nickname from the cache, which nothing else fills when the
        // chat opens from a card; this asks for it and refreshes the view with it, on the next
        // turn of the main loop, as a cached name comes at once and BangImDetailView starts this
        // before it has its views.
        UserInfoCache.getInstance().getUserInfo(peer, new UserInfoCache.UserInfoListener() {
            @Override
            public void onUserInfo(UserInfo userInfo) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        view.onNewMessage(null);
                    }
                });
            }
        });
    }

    public void stop() {
        ImStore.getInstance().deleteObserver(this);
        conversation.setReadMessage();
    }

    /**
     * 标记已读
     */
    public void resume() {
        conversation.setReadMessage();
    }

    /**
     * 载入 last 之前的一页消息（null 为最新一页）
     */
    public void loadMessages(TIMMessage last) {
        conversation.getMessage(PAGE_SIZE, last, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                IMLogger.error(TAG, "getMessage failed " + code + " , " + desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> msgs) {
                view.onInitMessages(msgs);
            }
        });
    }

    public void sendMessage(final TIMMessage message) {
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                IMLogger.error(TAG, "sendMessage failed " + code + " , " + desc);
                view.onSendMessageFail(code, desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                ImStore.getInstance().onMessageChanged(null);
            }
        });
        // The message is shown at once, in its sending state.
        ImStore.getInstance().onMessageChanged(message);
    }

    /**
     * 删除一条本地消息
     */
    public void deleteMessage(TIMMessage message) {
        message.DeleteFromStorage();
        ImStore.getInstance().onMessageChanged(null);
    }

    public void resendMessage(TIMMessage message) {
        sendMessage(message);
    }

    /**
     * 会话标题：对方昵称（未取到时为 id）
     */
    public String getHint() {
        return UserInfoCache.getInstance().getUserInfo(peer, null).getNickName();
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data == null) {
            view.onNewMessage(null);
        } else if (data instanceof TIMMessage) {
            TIMMessage msg = (TIMMessage) data;
            if (msg.getConversation() != null && peer.equals(msg.getConversation().getPeer())
                    && conversation.getType() == msg.getConversation().getType()) {
                view.onNewMessage(msg);
            }
        }
    }
}
