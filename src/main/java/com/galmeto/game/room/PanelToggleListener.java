/*
 * Toggles the level panel between shown and gone, and ignores clicks while the top bar still has
 * an animation running.
 */
package com.galmeto.game.room;

import android.view.View;

class PanelToggleListener implements android.view.View.OnClickListener {
	final TopBarManager owner;

	PanelToggleListener(TopBarManager owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		if (!((owner.rootView.getAnimation() != null) && (!owner.rootView.getAnimation().hasEnded()))) {
			if (owner.levelPanel.isShown()) {
				owner.levelPanel.setVisibility(View.GONE);
			} else {
				owner.levelPanel.setVisibility(View.VISIBLE);
			}
		}
	}
}
