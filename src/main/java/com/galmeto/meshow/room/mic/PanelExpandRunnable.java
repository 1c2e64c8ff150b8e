package com.galmeto.meshow.room.mic;

/**
 * Hides the mic panel's loading indicator, if the panel exists.
 */
class PanelExpandRunnable implements Runnable {
	final MicEventListener owner;

	PanelExpandRunnable(MicEventListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.owner.micPanel != null) {
			owner.owner.micPanel.hideLoading();
		}
	}
}
