/*
 * Watches keyboard show and hide reports for ChatInputClickListener, and acts only while
 * owner.awaitingKeyboard is true.
 */
package com.galmeto.game.room.bang.vert;

import com.galmeto.kkcommon.widget.KeyboardPopLayout;

class KeyboardVisibilityListener implements KeyboardPopLayout.OnKeyboardListener {

	final ChatInputClickListener owner;
	/**
	 * Set once a show has been seen, so a hide report with no earlier show is ignored.
	 */
	private boolean keyboardShown;

	KeyboardVisibilityListener(ChatInputClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onKeyboardChanged(boolean shown, int offset) {
		if (!owner.awaitingKeyboard)
			return;
		
		if (shown) {
			// Stores the keyboard offset; ChatInputClickListener checks it on later clicks.
			owner.fragment.bottomMarginOffset = offset;
			keyboardShown = true;
			owner.fragment.showChatInput();
		} else if (keyboardShown) {
			keyboardShown = false;
			owner.fragment.hideChatInput();
			// Clearing the owner's flag ends this cycle until the next input click.
			owner.awaitingKeyboard = false;
		}
	}
	
}
