/*
 * A keyed task that sends a grab request for one red packet in a room, with its own success codes
 * and error wording.
 */
package com.galmeto.kkcommon.room.redpackage;

import android.content.Context;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.http.task.request.KeyedTask;
import com.galmeto.kkcommon.net.parser.AwardRecordParser;

class GrabRequest extends KeyedTask<AwardRecordParser>
{
	final RedPacketManager owner;

	GrabRequest(RedPacketManager myHandler, Context context, long roomId, 
			String redPacketId, TaskCallback<AwardRecordParser> callback) {
		super(context, roomId, redPacketId, callback);
		this.owner = myHandler;
	}

	@Override
	public int[] getSuccessCodes()
	{
		// Codes the task counts as success; 31070007 is not listed, and it is the one code
		// getErrorMessage words itself.
		return new int[] { 0, 31070002, 31070003, 31070004,
				 31070005, 31070008, 31070006 };
	}

	@Override
	public String getErrorMessage(AwardRecordParser results) {
		String error = null;

		int result = results.getResultCode();
		switch (result) {
		case 31070007:
			// The message is built from the minimum rich level in the reply, using the manager's
			// context.
			String string = owner.context.getString(R.string.kk_redpacket_grab_min_level, results.getMinRichLevel());
			error = string;
			break;
		default:
			// Every other code falls back to the base task's message.
			error = super.getErrorMessage(results);
			break;
		}

		return error;
	}
}
