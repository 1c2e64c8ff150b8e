/*
 * A click first dismisses any open player. Then it shows the registration layout when not logged
 * in, or opens payment for this room and its roomId.
 */
package com.galmeto.game.room.bang.controls;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;

class ToggleClickListener implements View.OnClickListener {
	final BangHoriRoomBase host;
	ToggleClickListener(BangHoriRoomBase host) {
		this.host = host;
	}


	@Override
    public void onClick(View view) {
        if (host.player != null) {
            host.player.dismiss();
        }
        if (!host.loggedIn) {
            host.showRegLayout();
        } else {
            CommonUtils.gotoPayment(host.getRoom(), host.roomId);
        }
    }


}
