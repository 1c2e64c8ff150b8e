/*
 * Guard click handler. Guests get the shared popup dismissed and the login popup shown. For other
 * users, an open room shows the guard hint, while a closed room records a page event and opens the
 * guard buy dialog.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;

class GuardClickListener implements View.OnClickListener {
	final AbstractRoomFragment fragment;

	GuardClickListener(AbstractRoomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (AppSettings.getInstance().isGuest()) {
			fragment.popManager.dismiss();
			fragment.showLoginPop();
		} else {
			if (!fragment.roomClosed) {
				fragment.showGuardHint();
			} else {
				RemarkReporter.insertNormalPage(fragment.getRoom(), "4","402" );
				// The view must carry a Boolean tag and an Integer tag under these keys. A missing
				// tag makes the unboxing throw a NullPointerException.
				boolean isSeatFull = (Boolean) v.getTag(R.string.kk_room_info_tab_guard_isSeatFull);
				int level = (Integer) v.getTag(R.string.kk_room_info_tab_guard_level);
				fragment.showGuardBuyDialog(level, isSeatFull);
			}
		}
	}

}
