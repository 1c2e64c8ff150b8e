package com.galmeto.game.main.im.view;

import android.content.DialogInterface;

import com.galmeto.bangim.message.Message2;

/**
 * Resends a failed message: its old copy is removed and deleted before it is sent again.
 */
class MessageRemoveListener implements DialogInterface.OnClickListener {
	final MessageItemClickListener outer;
	final Message2 message;

	MessageRemoveListener(MessageItemClickListener itemClickListener, Message2 message) {
		this.outer = itemClickListener;
		this.message = message;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Removes the item from the adapter and refreshes the list first, then deletes the stored
		// message through the presenter and sends it again, which shows it anew.
		outer.chatView.messageAdapter.remove(message);
		outer.chatView.messageAdapter.notifyDataSetChanged();
		outer.chatView.conversationManager.deleteMessage(message.getTimMessage());
		outer.chatView.conversationManager.resendMessage(message.getTimMessage());
	}
}
