/*
 * Runs once delete-all is confirmed. It wipes the stored notifications and the type 13 message
 * sheet, empties the adapter, switches the screen to its empty view, posts app message 2015 and
 * then finishes the screen.
 */
package com.galmeto.meshow.news;

import android.content.DialogInterface;

import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;

class DeleteAllConfirmListener implements DialogInterface.OnClickListener {
	
	final DeleteAllClickListener parent;

	DeleteAllConfirmListener(DeleteAllClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.parent.activity.groupManager.clearAllAsync();
		parent.parent.activity.msgManager.deleteSheet(null, 13, 0L);
		parent.parent.activity.adapter.clearNews();
		// In NewsGroupNotifyHandler, what 4 with arg1 7 shows the empty view and hides the list.
		parent.parent.activity.handler.obtainMessage(
				4,
				7, 0).sendToTarget();
		MessageCenter
		.getInstance()
		.postMessage(
				new AppMessage(
						2015,
						0, 0, null,
						null, null));
		parent.parent.activity.finish();
	}

}
