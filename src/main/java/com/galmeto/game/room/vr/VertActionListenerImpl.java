package com.galmeto.game.room.vr;

import com.galmeto.game.room.bang.vert.VertfullInfoView;
import com.galmeto.kkcommon.struct.UserProfile;

/**
 * Action listener for the info view. Only the login check does anything.
 */
class VertActionListenerImpl implements VertfullInfoView.ActionListener {
	final VRHoriFragment fragment;

	VertActionListenerImpl( VRHoriFragment vrHoriFragment )
	{
		fragment = vrHoriFragment;
	}

	@Override
	public void onEnterRoom() {
	}

	@Override
	public boolean isFollowEnabled() {
		// Following is allowed only when logged in. Otherwise the login prompt is shown and
		// false is returned.
		boolean canFollow = fragment.loggedIn;
		if (!canFollow) {
			fragment.showRegLayout();
		}
		return canFollow;
	}

	@Override
	public void onRoomInfoUpdated( UserProfile profile ) {
	}
}
