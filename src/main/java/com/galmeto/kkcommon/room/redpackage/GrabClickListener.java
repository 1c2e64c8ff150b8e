package com.galmeto.kkcommon.room.redpackage;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.struct.AwardInfo;
import com.galmeto.kkcommon.util.CommonUtils;

/**
 * Handles a tap on the grab button. Login comes first, then stealth mode, then the opening
 * animation and the grab request.
 */
class GrabClickListener implements View.OnClickListener
{
	final RedPacketManager owner;

	GrabClickListener(RedPacketManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		// The grab hook runs before any branch, on every tap.
		owner.onGrab();

		if (UserSettings.getInstance().needsLogin() && null != owner.listener) {
			owner.listener.checkLoginState();
		} else if (UserSettings.getInstance().isStealth()) {
			CommonUtils.showShortToastRes(owner.context, R.string.kk_redpacket_grab_stealth_hint);
		} else {
			owner.startOpenAnim(owner.grabButton, owner.openAnim);
			// The newest record is the last element in the list. Its sendId becomes the id that is
			// grabbed.
			if (owner.redPackets.size() > 0) {
				// 取最后一个红包
				if (owner.redPackets.get(owner.redPackets.size() - 1) != null) {
					AwardInfo info = owner.redPackets.get(owner.redPackets.size() - 1);
					owner.extraText = info.sendId;
					long currentId = info.userId;
					boolean isSetedText = UserSettings.getInstance().hasProfileFlag(owner.userId);
					boolean isSelf = UserSettings.getInstance().getUserId() == owner.userId ? true
							: false;

					// The special-grab call fires only when every listed condition holds,
					// including when userId equals 88888, and only in the test environment.
					if (!isSetedText && owner.listener != null && currentId == 88888l && !isSelf
							&& RedPacketManager.isTestEnvironment) {
						owner.listener.onRedPacketFinished();
					}

				}

			}
			// A showing result popup is closed before the opening animation starts.
			if (owner.popupManager.isShowing()) {
				owner.popupManager.dismiss();
			}

			owner.grabButton.setVisibility(View.VISIBLE);
			owner.openAnim.clearAnimation();
			owner.openAnim.setBackgroundResource(R.drawable.kk_room_redpacket_opening);
			((AnimationDrawable) owner.openAnim.getBackground()).start();
			owner.grab(owner.extraText);
		}
	}
}
