/*
 * Click handler that records a page event and then shows the member list through the fragment.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class ShopClickListener implements View.OnClickListener {
	final AbstractRoomFragment fragment;

	ShopClickListener(AbstractRoomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		RemarkReporter.insertNormalPage(fragment.getRoom(),
				"4",
				"403");
		fragment.showMemberList();
	}
}
