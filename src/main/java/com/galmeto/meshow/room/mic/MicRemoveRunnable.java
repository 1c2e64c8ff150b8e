package com.galmeto.meshow.room.mic;

import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.meshow.AppSettings;

/**
 * Removes a user from the mic list. If that user is the local user, it first shows progress and
 * sets the panel to not live. It then refreshes the panel's video controls when a camera exists.
 * Nothing runs unless both the controller's listener and the list listener are set.
 */
class MicRemoveRunnable implements Runnable {
	final MicEventListener owner;
	final int userId;

	MicRemoveRunnable(MicEventListener owner, int userId) {
		this.owner = owner;
		this.userId = userId;
	}

	@Override
	public void run() {
		if (owner.owner.listener != null && owner.owner.micListListener != null) {
			RoomMember temp = owner.owner.micListListener.getMember(this.userId);
			if (temp != null && temp.getUserId() == AppSettings.getInstance().getUserId()) {
				owner.owner.listener.onShowProgress();
				if (owner.owner.micPanel != null) {
					owner.owner.micPanel.setLiveState(false);
					if (owner.owner.cameraController != null) {
						owner.owner.micPanel.updateVideoState(owner.owner.cameraController.isPreviewing(),
								owner.owner.cameraController.isFrontCamera(),
								owner.owner.cameraController.isFlashSupported());
					}
				}
			}
			// Runs for any user id, local or not, once both listeners are present.
			owner.owner.micListListener.removeMic(this.userId);
		}
	}
}
