/*
 * A click on the bound view calls the host's showGiftLayout and passes nothing else on.
 */
package com.galmeto.game.room.bang.controls;

import android.view.View;

class ShowSettingsListener implements View.OnClickListener {
	final BangHoriRoomBase host;
	ShowSettingsListener(BangHoriRoomBase host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		host.showGiftLayout();
	}
}
