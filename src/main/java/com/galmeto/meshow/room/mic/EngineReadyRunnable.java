/*
 * Refreshes the panel's video controls from the camera's preview, facing and flash state, on the
 * handler's thread, once onReadyTimeout has started pushing.
 */
package com.galmeto.meshow.room.mic;

class EngineReadyRunnable implements Runnable {
	final EngineStateListener owner;

	EngineReadyRunnable(EngineStateListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.owner.micPanel != null) {
			owner.owner.micPanel.updateVideoState(owner.owner.cameraController.isPreviewing(),
					owner.owner.cameraController.isFrontCamera(), owner.owner.cameraController.isFlashSupported());
		}
	}
}
