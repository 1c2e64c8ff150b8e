/*
 * Click handler for the chat input. It logs a "room_talk" stats event, marks that a keyboard is
 * awaited, builds the fragment's KeyboardPopupWindow on first use and shows it.
 * KeyboardVisibilityListener reads awaitingKeyboard and clears it once the keyboard hides again.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

import com.analytics.agent.StatsAgent;
import com.galmeto.game.room.util.KeyboardPopupWindow;
import com.galmeto.kkcommon.util.CommonUtils;

class ChatInputClickListener implements View.OnClickListener{

	final BangVertRoomFragment fragment;
	// 是否正在等待键盘
	boolean awaitingKeyboard;
	
	ChatInputClickListener(BangVertRoomFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View paramView) {
		StatsAgent.onEvent(fragment.getRoom(), "room_talk");
		awaitingKeyboard = true;
		// The popup and its visibility listener are created once and then reused, since roomUtil
		// stays set on the fragment.
		if (fragment.roomUtil == null) {
			fragment.roomUtil = new KeyboardPopupWindow(fragment.getRoom());
			fragment.roomUtil.getKeyboardLayout().setListener(new KeyboardVisibilityListener(this));
			
		} 
		// While bottomMarginOffset is positive, the show waits 100 ms through ShowKeyboardTask,
		// which calls showChatInput before showing the popup.
		if(fragment.bottomMarginOffset > 0){
			fragment.handler.postDelayed(new ShowKeyboardTask(this), 100L);
			CommonUtils.scheduleDelayedTask(fragment.getRoom(), 20L);
		}else{
			fragment.roomUtil.show(fragment.rootLayout);
			CommonUtils.scheduleDelayedTask(fragment.getRoom(), 20L);
		}
	}
}
