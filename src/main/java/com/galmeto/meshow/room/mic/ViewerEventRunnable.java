package com.galmeto.meshow.room.mic;

/**
 * Sends one mic state index to three receivers. The controller listener gets it as an error, the
 * mode listener gets it with the count, and the panel gets it as a state change.
 */
class ViewerEventRunnable implements Runnable {
    final MicEventListener owner;
    final int index;
    final int count;

    ViewerEventRunnable(MicEventListener owner, int index, int count) {
        this.owner = owner;
        this.index = index;
        this.count = count;
    }

    @Override
    public void run() {
        // Each receiver is checked separately, so a missing one does not stop the others.
        if (owner.controller.listener != null) {
            owner.controller.listener.onMicError(index);
        }
        if (owner.controller.modeListener != null) {
            owner.controller.modeListener.onModeChanged(index, count);
        }
        // Like the two listeners, micPanel is called only when set.
        if (owner.controller.micPanel != null) {
            owner.controller.micPanel.onMicStateChanged(index);
        }
    }
}
