/*
 * Click handler that closes the fragment's chat input and hides the soft keyboard for its chat
 * edit field.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;

class FragmentClickListener implements View.OnClickListener {
	final BangVertRoomFragment fragment ;
	
	FragmentClickListener(BangVertRoomFragment fragment){
		this.fragment = fragment ;
	}
	
	@Override
	public void onClick(View v) {
		fragment.hideChatInput();
		CommonUtils.hideKeyboard(fragment.getRoom(), fragment.chatEdit);
	}
}
