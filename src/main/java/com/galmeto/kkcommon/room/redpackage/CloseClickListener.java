/*
 * On a close tap, reports marquee state true to the manager's listener when one is set; with no
 * listener the tap does nothing.
 */
package com.galmeto.kkcommon.room.redpackage;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
	final RedPacketManager owner;

	CloseClickListener(RedPacketManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onMarqueeStateChanged(true);
		}
	}

}
