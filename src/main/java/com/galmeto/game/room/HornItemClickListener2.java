/*
 * While the horn view is paused, passes the clicked view's tag to onHornClick. The tag must be a
 * SimpleRecord, or the cast fails.
 */
package com.galmeto.game.room;

import android.view.View;

import com.galmeto.kkcommon.struct.SimpleRecord;

class HornItemClickListener2 implements android.view.View.OnClickListener {
	final BangRedPacketFlyWay owner;

	HornItemClickListener2(BangRedPacketFlyWay owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.paused)
			owner.onHornClick((SimpleRecord) v.getTag());
	}
}
