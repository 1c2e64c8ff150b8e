/*
 * Placeholder row that shows a fixed loading layout. It has no owner id, image cache or contact
 * loader, so every message bound to it looks the same.
 */
package com.galmeto.meshow.news.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.galmeto.kkcommon.event.model.ChatMessage;
import com.galmeto.kkcommon.util.LogUtils2;
import com.tencent.tmgp.meshow.R;

public class LoadingChatItem extends ChatMessageItem {
    
    private static final String logTag = LoadingChatItem.class.getSimpleName();

    public LoadingChatItem(Context context) {
        super(context, 0, null, null);
    }

    @Override
    public void bindMessage(final ChatMessage msg) {
        LogUtils2.info(logTag, "ChatItemLoading:apply " + msg);
    }

    @Override
    @SuppressLint("InflateParams")
    public View createView() {
        View item = LayoutInflater.from(context).inflate(R.layout.kk_im_chat_item_loading, null);

        return item;
    }

    @Override
    protected boolean hasSendState() {
        return false;
    }

}
