/*
 * Click handler that runs the fragment's attention action and then records a page event. The event
 * is recorded once that call returns.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class ReportClickListener implements View.OnClickListener {
	final AbstractRoomFragment fragment;

	ReportClickListener(AbstractRoomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.onAttentionClick();
		RemarkReporter.insertNormalPage(fragment.getRoom(),
				"2", "212");
	}
}
