/*
 * Reports a push status string to the controller listener through onPushUrl. It then marks the mic
 * panel live. When a camera exists, it also refreshes the panel's video controls. Each step is
 * skipped when its target is null.
 */
package com.galmeto.meshow.room.mic;

class StreamStatusRunnable implements Runnable {
    final MicEventListener owner;
    final String status;

    StreamStatusRunnable(MicEventListener owner, String status) {
        this.owner = owner;
        this.status = status;
    }

    @Override
    public void run() {
        if (owner.controller.listener != null) {
            owner.controller.listener.onPushUrl(this.status);
        }
        if (owner.controller.micPanel != null) {
            owner.controller.micPanel.setLiveState(true);
            if (owner.controller.cameraController != null) {
                owner.controller.micPanel.updateVideoState(owner.controller.cameraController.isPreviewing()
                        , owner.controller.cameraController.isFrontCamera(), owner.controller.cameraController.isFlashSupported());
            }

        }
    }
}
