/*
 * Forwards every click to the fragment's onShotScreenClick; the clicked view is ignored, so one
 * instance may serve several buttons.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

/**
 * The screenshot button saves a snapshot of the room video.
 */
class ShotScreenClickListener implements View.OnClickListener {

	final BangVertRoomFragment fragment;

	ShotScreenClickListener(BangVertRoomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.onShotScreenClick();
	}
}
