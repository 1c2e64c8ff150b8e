/*
 * Click listener that opens the user info view for the bound item's user, then reports the click
 * with the fragment's stat page and stat code 0.
 */
package com.galmeto.meshow.main;

import android.view.View;

import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;

class ShareClickListener implements View.OnClickListener {
	final MeFragment fragment;
	final RoomNode item;

	ShareClickListener(MeFragment fragment, RoomNode item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The item is dereferenced without a check, so it must not be null.
		long userId = item.userId;

		CommonUtils.showUserInfo(fragment.getActivity(), userId, false, false);

		RemarkReporter.report(fragment.getActivity(), fragment.getStatPage(), fragment.statCode(0), userId);
	}
}
