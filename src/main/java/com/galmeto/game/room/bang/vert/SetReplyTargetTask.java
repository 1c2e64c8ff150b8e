/*
 * Runnable that turns the chat box into a reply addressed to one user.
 */
package com.galmeto.game.room.bang.vert;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.struct.UserProfile;

class SetReplyTargetTask implements Runnable {

	final BangVertRoomFragment fragment;
	final UserProfile target;
	
	SetReplyTargetTask(BangVertRoomFragment fragment, UserProfile target){
		this.fragment = fragment;
		this.target = target;
	}
	
	@Override
	public void run() {
		// performClick() returns true only when the button has a click listener, so without a
		// listener nothing changes.
		if (fragment.sendEditBtn != null && fragment.sendEditBtn.performClick()) {
			// Turning danma off makes SendClickListener take the reply branch that uses
			// replyTarget.
			fragment.danmaToggle.setChecked(false);
			fragment.replyTarget = target;
			if (fragment.currentUser != null)
				fragment.chatEdit.setHint(fragment.getResString(R.string.kk_bang_to)
						+ " " + fragment.replyTarget.getThumbnail() + " " + fragment.getResString(R.string.kk_say));
		}
	}
	
}
