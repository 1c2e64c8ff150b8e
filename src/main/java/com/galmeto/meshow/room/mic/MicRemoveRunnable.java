package com.galmeto.meshow.room.mic;

import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.meshow.AppSettings;

/**
 * Handles a member leaving the mic; when that member matches the AppSettings value, the panel
 * returns to the not-live state first.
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
		if (owner.controller.listener != null && owner.controller.micSeats != null) {
			// The lookup must happen before removeMember, or the member could no longer be found.
			RoomMember temp = owner.controller.micSeats.getMember(this.userId);
			if (temp != null && temp.getUserId() == AppSettings.getInstance().isKkgameDownloadPrompt()) {
				owner.controller.listener.onMicStart();
				if (owner.controller.micPanel != null) {
					owner.controller.micPanel.setLiveState(false);
					if (owner.controller.cameraController != null) {
						owner.controller.micPanel.updateVideoState(owner.controller.cameraController.isPreviewing(),
								owner.controller.cameraController.isFrontCamera(),
								owner.controller.cameraController.isFlashSupported());
					}
				}
			}
			// The member is removed whether or not it matched.
			owner.controller.micSeats.removeMember(this.userId);
		}
	}
}
