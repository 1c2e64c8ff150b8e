/*
 * Runnable that puts the given spannable text on the fragment's userInTv through setLTRText, so
 * the change can be posted to a handler.
 */
package com.galmeto.game.room.bang.vert;

import android.text.SpannableStringBuilder;

class SetSpannableTextTask implements Runnable {

	final BangVertRoomFragment fragment;
	final SpannableStringBuilder text;
	
	SetSpannableTextTask(BangVertRoomFragment fragment, SpannableStringBuilder text){
		this.fragment = fragment;
		this.text = text;
	}
	
	@Override
	public void run() {
		fragment.userInTv.setLTRText(text);
	}
	
}
