/*
 * When the gift layout's popup closes, the host's bottom bar is shown again, whether the popup was
 * simply hidden or dismissed with a code.
 */
package com.galmeto.game.room.bang.controls;

import com.galmeto.game.room.gift.GiftLayout2;

class GiftPanelListener implements GiftLayout2.OnPopupDismissListener {
	final BangHoriRoomBase host;
	GiftPanelListener(BangHoriRoomBase host) {
		this.host = host;
	}

	@Override
	public void onPopupHidden() {
		host.bottomBar.show();
	}

	@Override
	public void onDismissCode(int code) {
		if (host.comboLayout != null) {
			if (code >= 0) {

			}
		}
		// Runs for every code, negative or not, and whether or not comboLayout is set.
		host.bottomBar.show();
	}
}
