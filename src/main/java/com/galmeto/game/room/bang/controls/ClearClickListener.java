/*
 * A click on the bound view calls the host's selectedSpan with null, so no member profile is
 * passed.
 */
package com.galmeto.game.room.bang.controls;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
	final BangHoriRoomBase host;
	ClearClickListener(BangHoriRoomBase host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		host.selectedSpan(null);
	}
}
