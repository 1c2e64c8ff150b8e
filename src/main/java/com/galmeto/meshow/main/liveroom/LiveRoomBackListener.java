/*
 * Closes LiveRoomActivity on click and replaces its default exit transition with a stay-in-place
 * plus slide-out-to-right pair.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.View;

import com.galmeto.bangim.R;

class LiveRoomBackListener implements View.OnClickListener {
	final LiveRoomActivity activity;

	LiveRoomBackListener(LiveRoomActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onClick(View v) {
		// overridePendingTransition is called right after finish, which is when Android applies it
		// to this activity's exit.
		activity.finish();
		activity.overridePendingTransition(R.anim.kk_stay_here,
				R.anim.kk_out_to_right);
	}
}
