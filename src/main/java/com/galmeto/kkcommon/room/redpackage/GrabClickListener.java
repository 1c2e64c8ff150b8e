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
	final GrabDialog owner;

	GrabClickListener(GrabDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		// The dialog state is reset before any branch runs, so every tap starts from a clean
		// state.
		owner.resetState();

		if (UserSettings.getInstance().needsLogin() && null != owner.listener) {
			owner.listener.onLoggedIn();
		} else if (UserSettings.getInstance().isStealth()) {
			CommonUtils.showShortToastRes(owner.context, R.string.kk_redpacket_grab_stealth_hint);
		} else {
			owner.prepareAnim(owner.contentView, owner.bgView);
			// The newest record is the last element in the list. Its sendId becomes the id that is
			// grabbed.
			if (owner.records.size() > 0) {
				// 取最后一个红包
				if (owner.records.get(owner.records.size() - 1) != null) {
					AwardInfo info = owner.records.get(owner.records.size() - 1);
					owner.currentId = info.sendId;
					long currentId = info.userId;
					boolean isSetedText = UserSettings.getInstance().hasProfileFlag(owner.senderId);
					boolean isSelf = UserSettings.getInstance().getUserId() == owner.senderId ? true
							: false;

					// The special-grab hint fires only when every listed condition holds,
					// including when userId equals 88888.
					if (!isSetedText && owner.listener != null && currentId == 88888l && !isSelf
							&& GrabDialog.showSpecialHint) {
						owner.listener.onSpecialGrab();
					}

				}

			}
			// A running effect is stopped before the opening animation starts, so the two never
			// play together.
			if (owner.effect.isPlaying()) {
				owner.effect.stop();
			}

			owner.contentView.setVisibility(View.VISIBLE);
			owner.bgView.clearAnimation();
			owner.bgView.setBackgroundResource(R.drawable.kk_room_redpacket_opening);
			((AnimationDrawable) owner.bgView.getBackground()).start();
			owner.grab(owner.currentId);
		}
	}
}
