/*
 * Carries one chat entry to the main thread, where it is appended through ChatAdapter's capped
 * addChatText path.
 */
package com.galmeto.game.room.bang.vert;

class AddChatMessageRunnable implements Runnable {
	final ChatAdapter owner;
	final ChatText chatText;
	
	AddChatMessageRunnable(ChatAdapter owner, ChatText chatText){
		this.owner = owner;
		this.chatText = chatText;
	}

	@Override
	public void run() {
		owner.addChatText(chatText);
	}
}
