/*
 * Handles the send reply. It hides loading for every reply. On success it stores the returned
 * amount as the profile value, then sends state 2, which runs onBackPressed, and records an event.
 */
package com.galmeto.kkcommon.room.redpackage;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.SendRedPacketParser;
import com.galmeto.kkcommon.util.RemarkReporter;

class SendResultCallback implements TaskCallback<SendRedPacketParser>
{
	final SendClickListener owner;

	SendResultCallback(SendClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(SendRedPacketParser results) {
		// Hidden before the success check, so a failed reply also clears the loading view.
		owner.activity.hideLoading();

		if (results.isSuccess()) {
			// 发红包成功后应该重新设置一下量
			long sum = results.getMoney();
			UserSettings.getInstance().setProfileLong(sum);
			owner.activity.handler.sendEmptyMessage(2);
			RemarkReporter.insertNormalPage(owner.activity, "18", "1806");// 通知打点
		}
	}
}
