/*
 * A send-red-packet task bound to the click listener that built it, so its error text can read the
 * activity's config.
 */
package com.galmeto.kkcommon.room.redpackage;

import android.content.Context;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.task.request.SendRedPacketTask;
import com.galmeto.kkcommon.net.parser.SendRedPacketParser;

class SendRequest extends SendRedPacketTask
{
	final SendClickListener owner;

	SendRequest(SendClickListener owner, Context context, Long roomId, int sourcesId,
			long money, int count, long treasuryNum, int isHorn, TaskCallback<SendRedPacketParser> callback)
	{
		super(context, roomId, sourcesId, money, count, treasuryNum, isHorn, callback);
		this.owner = owner;
	}

	@Override
	public String getErrorMessage(SendRedPacketParser results)
	{
		String error = null;

		int result = results.getResultCode();
		switch (result) {
			case 31060004:
				// Code 31060004 gets the level message with the config's minimum rich level, the
				// same text the listener shows before sending.
				int levelMin = owner.activity.config.minRichLevel;
				error = owner.activity.getResources().getString(R.string.kk_redpacket_un_lv, String.valueOf(levelMin));
				break;
			default:
				// Any other code uses the base task's message.
				error = super.getErrorMessage(results);
				break;
		}

		return error;
	}
}
