/*
 * Deferred step posted by ChatInputClickListener: shows the chat input first, then the keyboard
 * popup over rootLayout.
 */
package com.galmeto.game.room.bang.vert;

class ShowKeyboardTask implements Runnable {

	final ChatInputClickListener owner;
	
	ShowKeyboardTask(ChatInputClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.fragment.showChatInput();
		owner.fragment.roomUtil
				.show(owner.fragment.rootLayout);
	}
	
}
