package com.galmeto.meshow.room.mic;

/**
 * Releases the push session before the camera and nulls both, so AudioDataListener stops
 * forwarding frames.
 */
class ReleaseEngineRunnable implements Runnable {
	final MicController2 owner;

	ReleaseEngineRunnable(MicController2 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.pushSession != null) {
			owner.pushSession.release();
			owner.pushSession = null;
		}

		if (owner.cameraController != null) {
			owner.cameraController.release();
			owner.cameraController = null;
		}
	}
}
