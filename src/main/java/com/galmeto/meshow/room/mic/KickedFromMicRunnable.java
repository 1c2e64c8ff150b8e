/*
 * Shows the removed-from-mic tip, but only when the given user id resolves to a room member whose
 * id matches the local user's id. Nothing happens if the panel or list listener is missing.
 */
package com.galmeto.meshow.room.mic;

import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.AppSettings;

class KickedFromMicRunnable implements Runnable {
	final MicEventListener owner;
	final int userId;

	KickedFromMicRunnable(MicEventListener owner, int userId) {
		this.owner = owner;
		this.userId = userId;
	}

	@Override
	public void run() {
		if (owner.owner.micPanel != null && owner.owner.micListListener != null) {
			RoomMember temp = owner.owner.micListListener.getMember(this.userId);
			// A member that is not found, or is another user, is ignored.
			if (temp != null && temp.getUserId() == AppSettings.getInstance().getUserId()) {
				owner.owner.micPanel.showRemovedTip();
				LogUtils2.info(MicController2.TAG, "showRemoveMicDialog");
			}
		}
	}
}
