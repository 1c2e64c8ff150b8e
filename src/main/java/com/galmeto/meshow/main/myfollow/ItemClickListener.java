/*
 * Opens the name card for a row's user when the row is tapped, then records a profile event whose
 * codes depend on FansOrFollows.functionTag. Both calls use the adapter's context and the same
 * userId as target.
 */
package com.galmeto.meshow.main.myfollow;

import android.view.View;

import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;

class ItemClickListener implements View.OnClickListener {
	final FansOrFollows.FollowsAdapter adapter;
	final RoomNode item;
	ItemClickListener(FansOrFollows.FollowsAdapter adapter, RoomNode item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	public void onClick(View v) {
		long target = item.userId;
		CommonUtils.openNameCard(adapter.context, target, false, false);
		// report actions
		if(FansOrFollows.functionTag == 10003004)
			RemarkReporter.insertProfileRemark(adapter.context, "120", "12002", target);
		else
			RemarkReporter.insertProfileRemark(adapter.context, "119", "11902", target);
	}
}
