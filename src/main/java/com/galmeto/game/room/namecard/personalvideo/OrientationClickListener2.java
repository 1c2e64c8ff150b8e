/*
 * Switches the activity back to portrait when the turn icon is tapped, leaving this landscape
 * panel.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.content.pm.ActivityInfo;
import android.view.View;

class OrientationClickListener2 implements View.OnClickListener {
	final VideoControlPanel owner;

	OrientationClickListener2(VideoControlPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
