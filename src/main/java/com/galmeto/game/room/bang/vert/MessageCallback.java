/*
 * Result callback for a red packet info request, tied to the red packet id that was current when
 * the callback was created.
 */
package com.galmeto.game.room.bang.vert;

import android.os.Message;

import com.galmeto.game.parser.RedPacketInfoParser;
import com.galmeto.kkcommon.callback.TaskCallback;

class MessageCallback implements TaskCallback<RedPacketInfoParser> {

	final RedPacketShareDialog dialog;
	final long sessionId;
	
	MessageCallback(RedPacketShareDialog dialog, long sessionId){
		this.dialog = dialog;
		this.sessionId = sessionId;
	}
	
	@Override
	public void onResult(RedPacketInfoParser parser) {
		// A result is dropped if the dialog's redPacketId has changed since, so a late reply
		// cannot overwrite the newer one.
		if(dialog.redPacketId == sessionId){
			// Failed parses are dropped; a success goes out as a what == 1 message, which
			// ChatMessageHandler unpacks.
			if (parser.isSuccess()) {
				Message message = new Message();
				message.obj = parser.getRedPacketInfo();
				message.what = 1;
				dialog.handler.sendMessage(message);
			}
		}
	}
	
}
