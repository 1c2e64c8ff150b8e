/*
 * Decides what the top-right more button opens: a failure toast when offline, login for a guest
 * unless the root popup is showing, and otherwise the quit menu or the join menu.
 */
package com.galmeto.meshow.family;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;

class MoreClickListener implements View.OnClickListener {
	final FamilyInfoActivity activity;

	MoreClickListener(FamilyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (CommonUtils.getNetworkType(activity) == 0) {
			CommonUtils.showShortToastRes(activity, R.string.kk_get_family_my_failed);
		} else if (AppSettings.getInstance().isGuest()) {
			if (!activity.rootHelper.isShowing()) {
				activity.openLogin();
			}
		} else {
			// The quit menu requires a matching family id, state 3 and a pending game id other
			// than 2.
			boolean isMyFamily = AppSettings.getInstance().getFamilyId() == activity.familyId
					&& AppSettings.getInstance().getCurrentRoomId() == 3
					&& AppSettings.getInstance().getPendingGameId() != 2;
			if (isMyFamily) {
				activity.showQuitMenu();
			} else {
				activity.showMoreMenu();
			}
		}
	}
}
