/*
 * Gives follow feedback: it shows the auto-follow toast when roomLoaded was set by
 * AutoFollowRunnable; otherwise it shows an icon toast for success and removes guideFollowRunnable
 * from the handler.
 */
package com.galmeto.game.room.vr;

import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.bang.vert.VertfullInfoView;

class VertFollowListenerImpl implements VertfullInfoView.FollowListener {
	final VRHoriFragment fragment;

	VertFollowListenerImpl( VRHoriFragment vrHoriFragment )
	{
		fragment = vrHoriFragment;
	}

	@Override
	public void onFollow() {
		if (fragment.roomLoaded) {
			fragment.floatingGuide.showToastMessage(R.string.kk_vr_auto_follow);
		} else {
			fragment.floatingGuide.showIconToastDefault(R.drawable.kk_vr_ic_follow_success,
					R.string.kk_follow_success);
			// 手动关注取消自动关注
			fragment.handler.removeCallbacks(fragment.guideFollowRunnable);
		}
	}
}
