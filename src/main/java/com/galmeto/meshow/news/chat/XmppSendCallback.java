/*
 * Receives the group-send result for one chat message, stores the resulting status on that message
 * and posts message 1 to the adapter's handler.
 */
package com.galmeto.meshow.news.chat;

import com.galmeto.kkcommon.event.GroupAction;
import com.galmeto.kkcommon.event.GroupManager;
import com.galmeto.kkcommon.event.model.ChatMessage;
import com.galmeto.kkcommon.util.LogUtils2;

/**
 * Updates the message's send status when the XMPP send completes.
 */
class XmppSendCallback implements GroupManager.GroupCallback {
    final ChatMessageAdapter adapter;
    final ChatMessage listener;

    XmppSendCallback(ChatMessageAdapter chatMessageAdapter, ChatMessage chatMessage) {
        super();
        this.adapter = chatMessageAdapter;
        this.listener = chatMessage;
    }

    @Override
    public void onResult(GroupAction groupAction, int rc, Object... os) {
        // An rc of 0 maps to status 6 and any other code to 5. The hasMessages check keeps at most
        // one message 1 queued, so many results arriving together trigger a single handler pass.
        int status = rc == 0 ? 6 : 5;
        LogUtils2.verbose(ChatMessageAdapter.TAG, "sendXmppMessage rc:" + rc);
        listener.setStatus(status);
        if (!adapter.handler.hasMessages(1)) {
            adapter.handler.sendMessage(adapter.handler.obtainMessage(1));
        }
    }
}
