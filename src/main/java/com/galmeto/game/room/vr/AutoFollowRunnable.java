/*
 * Runs as a task that follows the current room automatically, but only when the user is logged in
 * and the room is not already followed; it then triggers the info view's follow click and reports
 * the action.
 */
package com.galmeto.game.room.vr;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;

class AutoFollowRunnable implements Runnable {
    final VRHoriFragment fragment;

	AutoFollowRunnable( VRHoriFragment vrHoriFragment )
	{
		fragment = vrHoriFragment;
	}

	@Override
	public void run() {
		LogUtils2.verbose(VRHoriFragment.TAG8, "vr_AutoFollow");

		if( fragment.isLoggedIn() && !GamePreferences.getInstance().isFollowing( fragment.roomId ) )
		{
			// Set before the click so that the follow callback can tell this follow came from
			// here; VertFollowListenerImpl reads the flag to choose the auto-follow toast.
			fragment.roomLoaded = true;
			fragment.infoView.onFollowClick();
			RemarkReporter.insertVRActionRemark(fragment.getActivity(), "200", "20009", fragment.roomId);
		}
	}
}
