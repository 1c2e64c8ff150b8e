/*
 * Works like GuideSpeakFinishListener, but with a headset it starts the recognizer in the CMD
 * state only if the mic permission is granted. Without a headset it queues message 37, shows
 * dialog 99 and goes IDLE. It then runs the same follow-up steps, and also hides both centre line
 * views and reapplies the system bar margins.
 */
package com.galmeto.game.room.vr;

import android.view.View;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

class GuideWireOnListener implements GuideDialogHelper.OnGuideFinishListener {
	final VRHoriFragment fragment;

	GuideWireOnListener( VRHoriFragment vrHoriFragment )
	{
		fragment = vrHoriFragment;
	}

	@Override
	public void onFinish() {
		LogUtils2.debug(VRHoriFragment.TAG8, "wireOn>>" + CommonUtils.isWiredHeadsetOn2() + "\nguide times->>" + UserSettings.getInstance().isVrGuideFinish());
		// 插上耳机并允许麦克风权限，才能说话
		if (CommonUtils.isWiredHeadsetOn2()) {
			// With a headset but no permission, speakState is left unchanged.
			if (fragment.hasMicPermission()) {
				fragment.startRecognizer();
				fragment.speakState = VRHoriFragment.SpeakState.CMD;
			}
		} else {
			fragment.handler.sendEmptyMessageDelayed(37, 5 * 1000);
			fragment.floatingGuide.showDialog(99);
			fragment.speakState = VRHoriFragment.SpeakState.IDLE;
		}
		fragment.refreshMicIcon();
		fragment.guideFollow();
		fragment.scheduleHideBar();
		fragment.getRoom().onGuideFinish();
		fragment.centerLineUpView.setVisibility(View.GONE);
		fragment.centerLineDownView.setVisibility(View.GONE);
		fragment.applySystemBarMargins();
	}
}
