/*
 * Handles the mic button. A logged-out user is sent to registration with resumeMicPending set, if
 * isLogEnabled is true. A logged-in user without a wired headset gets a 3-second centred toast.
 * With a headset, a missing or earlier denied mic permission shows the permission guide. Otherwise
 * the stored mic setting is flipped and the recognizer is started or destroyed to match.
 */
package com.galmeto.game.room.vr;

import android.view.View;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.util.ResourceUtils;

class MicClickListener implements View.OnClickListener {
	final VRHoriFragment fragment;

	MicClickListener( VRHoriFragment vrHoriFragment )
	{
		fragment = vrHoriFragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.isLoggedIn()) {
			if (CommonUtils.isWiredHeadsetOn2()) {
				// Either a recorded denial or a missing runtime permission leads to the guide,
				// whose click MicPermissionClickListener handles.
				if (UserSettings.getInstance().isHasForbiddenMicPermission() || !fragment.hasMicPermission()) {
					LogUtils2.debug(VRHoriFragment.TAG8, "知道了-麦克风按钮点击-->已禁用过麦克风权限");
					fragment.guideTip.showPermissionGuide(fragment.player, new MicPermissionClickListener(this));
					fragment.micState = VRHoriFragment.MicState.SHOWN;
				} else {
					LogUtils2.debug(VRHoriFragment.TAG8, "禁用无权限");
					// The stored setting is flipped first, then the icon is refreshed, and only
					// after that is micOn read to choose between start and destroy.
					UserSettings.getInstance().setVrMicOn(!UserSettings.getInstance().isVrMicOn());
					fragment.refreshMicIcon();
					if (fragment.micOn) {
						fragment.startRecognizer();
						RemarkReporter.insertVRActionRemark(null, "200", "20008", fragment.roomId);
					} else {
						fragment.destroyRecognizer();
						RemarkReporter.insertVRActionRemark(null, "200", "20007", fragment.roomId);
					}

				}
			} else {
				// Shown for 3 seconds, with the icon, inside the fragment's layout container.
				CenterToast.create(fragment.getActivity(), ResourceUtils.getString2(R.string.kk_vr_no_wire_tip), 3, true, fragment.getLayoutId()).show();
			}
		} else if (fragment.isLogEnabled()) {
			fragment.resumeMicPending = true;
			fragment.showRegLayout();
		}
	}
}
