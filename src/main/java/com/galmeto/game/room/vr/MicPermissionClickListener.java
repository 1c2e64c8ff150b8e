/*
 * Handles the click on the mic permission guide, for logged-in users only. If the permission is
 * now granted, it runs guideSpeak or guideShow depending on earlier grants and guide completion,
 * clears the recorded denial and resets micState to NONE. If not, it calls guideShow and sets
 * micState to SHOWN_HIDE.
 */
package com.galmeto.game.room.vr;

import android.view.View;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.util.LogUtils2;

class MicPermissionClickListener implements View.OnClickListener {
	final MicClickListener owner;

	MicPermissionClickListener( MicClickListener micClickListener )
	{
		owner = micClickListener;
	}

	@Override
	public void onClick(View v) {
		if( owner.fragment.isLoggedIn() )
		{
			LogUtils2.debug(VRHoriFragment.TAG8, "手动打开麦克风权限,但未打开");
			if( owner.fragment.hasMicPermission() )
			{
				LogUtils2.debug(VRHoriFragment.TAG8, "手动打开了麦克风权限");
				// guideShow runs only when the permission was allowed before and the guide has
				// finished; every other case gets guideSpeak.
				if (UserSettings.getInstance().isHasAllowMicPermission()) {
					// 非首次进入 10s 倒计时引导
					LogUtils2.debug(VRHoriFragment.TAG8, "非首次打开麦克风权限 10s倒计时");
					if (UserSettings.getInstance().isVrGuideFinish()) {
						owner.fragment.guideShow();
					} else {
						// 新手引导
						owner.fragment.guideSpeak();
					}
				} else {
					// 第一次进入并打开了权限，走新手引导流程
					LogUtils2.debug(VRHoriFragment.TAG8, "首次打开了麦克风权限 进入新手引导");
					owner.fragment.guideSpeak();
				}
				// 设置已开过麦克风权限标记
				UserSettings.getInstance().setHasForbiddenMicPermission(false);
				// The guide has run, so onResume does not run it again.
				owner.fragment.micState = VRHoriFragment.MicState.NONE;
			}else{
				owner.fragment.guideShow();
				owner.fragment.micState = VRHoriFragment.MicState.SHOWN_HIDE;
			}
		}
	}
}
