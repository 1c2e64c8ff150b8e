package com.galmeto.bangim.core.ui.presenter;

import android.os.Handler;
import android.os.Looper;

import com.galmeto.bangim.core.ui.view.MessageListener;
import com.galmeto.bangim.im.service.event.ImStore;
import com.tencent.TIMConversation;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 会话列表界面的数据：载入 SDK 会话，转告新消息（在主线程）
 */
public class ImHelper implements Observer {

    private final MessageListener view;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImHelper(MessageListener view) {
        this.view = view;
        ImStore.getInstance().addObserver(this);
    }

    public void loadConversations() {
        List<TIMConversation> list = new ArrayList<>();
        long count = TIMManager.getInstance().getConversationCount();
        for (long i = 0; i < count; i++) {
            TIMConversation c = TIMManager.getInstance().getConversationByIndex(i);
            if (c != null) {
                list.add(c);
            }
        }
        view.onConversationsLoaded(list);
    }

    public void onDestroy() {
        ImStore.getInstance().deleteObserver(this);
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void update(Observable observable, final Object data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                view.onMessageUpdated(data instanceof TIMMessage ? (TIMMessage) data : null);
            }
        });
    }
}
