package com.galmeto.meshow.room.mic;

/**
 * Asks the mic panel, if present, to create its view.
 */
class PanelRefreshRunnable implements Runnable {
	final MicEventListener owner;

	PanelRefreshRunnable(MicEventListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.owner.micPanel != null) {
			owner.owner.micPanel.createView();
		}
	}
}
