/*
 * Hooks private one-to-one chats on the XMPP connection. The constructor registers a chat-creation
 * listener that attaches one shared PrivateMessageListener to each new Chat, and unregister
 * removes that creation listener. As a message-update listener, it posts successful updates to
 * ImDispatcher as IM_PRIVATE_CHAT_MSG.
 */
package com.galmeto.kkcommon.event;

import android.content.Context;

import com.galmeto.kkcommon.db.message.EventCenter;
import com.galmeto.kkcommon.db.message.MessageSheetDb;
import com.galmeto.kkcommon.event.model.XmppMessage;
import com.galmeto.kkcommon.struct.BaseRecord;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPConnection;

public class PrivateChatHandler implements EventCenter.MessageUpdateListener {
	static final String TAG = PrivateChatHandler.class.getSimpleName();

	private MessageListener messageListener = new PrivateMessageListener(this);
	private ChatCreationListener chatListener = new ChatCreationListener();
	private MessageSheetDb chatNotifier;
	private Context context;
	private XMPPConnection connection;

	public PrivateChatHandler(Context applicationContext, XMPPConnection connection) {
		this.context = applicationContext;
		this.connection = connection;
		
		this.chatNotifier = new MessageSheetDb(context, false);
		connection.getChatManager().addChatListener(chatListener);

	}

	/**
	 * Only the creation listener is removed; message listeners already attached to existing chats
	 * stay.
	 */
	void unregister() {
		connection.getChatManager().removeChatListener(chatListener);
	}

	class ChatCreationListener implements ChatManagerListener {
		@Override
		public void chatCreated(Chat chat, boolean arg1) {
			LogUtils2.verbose(TAG, "chatCreated : " + arg1);
			chat.addMessageListener(messageListener);
		}
	}

	@Override
	public void onUpdateMessage(boolean result, ArrayList<BaseRecord> msgList) {
		if (result) {
			// A copy is posted, so later changes to msgList by the caller do not alter what
			// listeners receive.
			ArrayList<BaseRecord> newList = new ArrayList<BaseRecord>(msgList);
			ImDispatcher.getInstance().post(new XmppMessage(GroupAction.IM_PRIVATE_CHAT_MSG, 0, newList));
		} else {
			LogUtils2.error(TAG, "onUpdateMessage:" + result);
		}

	}

}
