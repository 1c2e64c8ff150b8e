package com.galmeto.meshow.room.mic;

/**
 * Shows the mic panel's loading indicator, if the panel exists.
 */
class PanelCollapseRunnable implements Runnable {
	final MicEventListener owner;

	PanelCollapseRunnable(MicEventListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.controller.micPanel != null) {
			owner.controller.micPanel.showLoading();
		}
	}
}
