/*
 * Runs when the guide finishes and picks the next step by headset state. With a wired headset it
 * starts the recognizer in the GUIDE_CMD state, shows dialog 97 and queues message 38. Without one
 * it queues message 37, shows dialog 99 and goes IDLE. Both paths then refresh the mic icon, call
 * guideFollow, schedule hiding the bars and notify the room.
 */
package com.galmeto.game.room.vr;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

class GuideSpeakFinishListener implements GuideDialogHelper.OnGuideFinishListener {
	final VRHoriFragment fragment;

	GuideSpeakFinishListener( VRHoriFragment vrHoriFragment )
	{
		fragment = vrHoriFragment;
	}

	@Override
	public void onFinish() {
		LogUtils2.debug(VRHoriFragment.TAG8, "耳机打开>>" + CommonUtils.isWiredHeadsetOn2() + "\nguideTimes->>" + UserSettings.getInstance().isVrGuideFinish());
		if (CommonUtils.isWiredHeadsetOn2()) {
			fragment.startRecognizer();
			fragment.speakState = VRHoriFragment.SpeakState.GUIDE_CMD;
			LogUtils2.debug(VRHoriFragment.TAG8, "guideSpeak");
			fragment.floatingGuide.showDialog(97);
			// 10 * 1000 is 10000 ms, so message 38 arrives ten seconds later.
			fragment.handler.sendEmptyMessageDelayed(38, 10 * 1000);
		} else {
			// Message 37 arrives after 5000 ms.
			fragment.handler.sendEmptyMessageDelayed(37, 5 * 1000);
			fragment.floatingGuide.showDialog(99);
			fragment.speakState = VRHoriFragment.SpeakState.IDLE;
		}
		fragment.refreshMicIcon();
		fragment.guideFollow();
		fragment.scheduleHideBar();
		fragment.getRoom().onGuideFinish();
	}
}
