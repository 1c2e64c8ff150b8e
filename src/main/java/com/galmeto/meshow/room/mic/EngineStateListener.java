/*
 * Handles the mic panel's user actions for MicController2: camera switching, flash, preview
 * toggling, ending or requesting the mic, and the ready timeout that starts streaming. Camera
 * actions do nothing until a camera controller exists, and each camera change refreshes the
 * panel's video controls. onReadyTimeout opens the front camera, builds and starts a push session
 * from the camera's settings and the push URL, then posts EngineReadyRunnable.
 */
package com.galmeto.meshow.room.mic;

import android.text.TextUtils;

import com.galmeto.kkcommon.util.LogUtils2;

class EngineStateListener implements MicPanel.MicPanelListener {
	final MicController2 owner;

	EngineStateListener(MicController2 owner) {
		this.owner = owner;
	}

	@Override
	public void onSwitchCamera() {
		if (owner.cameraController != null) {
			owner.cameraController.switchCamera();
			if (owner.micPanel != null) {
				owner.micPanel.updateVideoState(owner.cameraController.isPreviewing(),
						owner.cameraController.isFrontCamera(), owner.cameraController.isFlashSupported());
			}
		}
	}

	@Override
	public void onFlashToggle() {
		if (owner.cameraController != null) {
			// Sets the flash to the opposite of its current state.
			if (owner.cameraController.isFlashActive()) {
				owner.cameraController.setFlash(false);
			} else {
				owner.cameraController.setFlash(true);
			}
		}
	}

	@Override
	public void onCameraToggle() {
		if (owner.cameraController != null) {
			owner.cameraController.togglePreview();
			if (owner.micPanel != null) {
				owner.micPanel.updateVideoState(owner.cameraController.isPreviewing(),
						owner.cameraController.isFrontCamera(), owner.cameraController.isFlashSupported());
			}
		}
	}

	@Override
	public void onEndMicConfirmed() {
		// Does nothing unless the mic is live; the manager is destroyed before stopMic runs.
		if (owner.isMicLive()) {
			if (owner.micManager != null) {
				owner.micManager.destroy();
			}
			owner.stopMic();
		}
	}

	@Override
	public void onMicStateChanged(int state_) {
		if (owner.listener != null) {
			owner.listener.onMicState(state_);
		}
	}

	@Override
	public void onMicIconClick() {
		// A live mic leads to the end-mic dialog; otherwise a mic request is made.
		if (owner.isMicLive()) {
			owner.showEndMicDialog(true);
		} else {
			owner.requestMic();
		}
	}

	@Override
	public void onReadyTimeout() {
		owner.cameraController = new CameraController(owner.context, owner.micPanel.getSurfaceHolder());
		// Camera frames are wired to the shared cameraFrameListener before the front camera is
		// opened.
		owner.cameraController.setFrameListener(owner.cameraFrameListener);
		owner.cameraController.openFrontCamera();
		LogUtils2.info(MicController2.TAG, "createEngineAndPush");
		// With a null or empty push URL the camera still opens, but no session is created and the
		// panel is not refreshed.
		if (!TextUtils.isEmpty(owner.pushUrl)) {
			if (owner.cameraController != null) {
				try {
					owner.pushSession = new PushEngineSession(owner.cameraController.getParameters(),
							owner.cameraController.getCameraInfo(), owner.pushUrl);
				} catch (IllegalArgumentException e) {
					// The session constructor throws on null camera parameters or info; returning
					// here skips start and the EngineReadyRunnable post.
					return;
				}
				owner.pushSession.start();
			}
			owner.handler.post(new EngineReadyRunnable(this));
		}
	}
}
