/*
 * Handles a back tap on the red-packet screen: it sets the activity callback's backPressed flag to
 * true, then runs the activity's onBackPressed.
 */
package com.galmeto.kkcommon.room.redpackage;

import android.view.View;

import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;

class BackClickListener implements View.OnClickListener
{
	final RedPacketActivity owner;

	BackClickListener(RedPacketActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		((BaseActivityCallback) owner.callback).backPressed.set(true);
		owner.onBackPressed();
	}
}
