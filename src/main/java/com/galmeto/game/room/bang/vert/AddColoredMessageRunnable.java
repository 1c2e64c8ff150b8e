/*
 * Main-thread task posted by ChatAdapter.addTextMessage that appends one fully colored entry
 * through the same capped addChatText path.
 */
package com.galmeto.game.room.bang.vert;

class AddColoredMessageRunnable implements Runnable {
	final ChatAdapter owner;
	final ChatText chatText;
	
	AddColoredMessageRunnable(ChatAdapter owner, ChatText chatText){
		this.owner = owner;
		this.chatText = chatText;
	}

	@Override
	public void run() {
		owner.addChatText(chatText);
	}
}
