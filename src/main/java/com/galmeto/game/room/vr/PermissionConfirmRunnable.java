/*
 * Marks the permission guide as pending and runs its callback at once only if the fragment is
 * resumed; otherwise it just sets the flag.
 */
package com.galmeto.game.room.vr;

import com.galmeto.kkcommon.util.LogUtils2;

class PermissionConfirmRunnable implements Runnable {
	final VRHoriFragment fragment;

	PermissionConfirmRunnable( VRHoriFragment vrHoriFragment )
	{
		fragment = vrHoriFragment;
	}

	@Override
	public void run() {
		LogUtils2.debug(VRHoriFragment.TAG8, "no permission confirm");
		fragment.guidePermissionPending = true;
		if (fragment.isResumed()) {
			fragment.guidePermissionCallback();
		}
	}
}
