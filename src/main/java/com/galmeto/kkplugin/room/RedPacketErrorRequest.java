/*
 * A SendRedPacketTask whose error text for result code 31060004 names the level from the given
 * RedPacketConfig, using the room's resources. Every other code gets the base task's message.
 */
package com.galmeto.kkplugin.room;

import android.content.Context;

import com.galmeto.kkcommon.net.parser.SendRedPacketParser;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.task.request.SendRedPacketTask;
import com.galmeto.kkcommon.struct.RedPacketConfig;
import com.galmeto.kkplugin.R;

class RedPacketErrorRequest extends SendRedPacketTask{
	final ChatRoom room;
	final RedPacketConfig redPacket;
	RedPacketErrorRequest(ChatRoom room, Context context, Long uid, int roomType, long objId, int recordId, long receiver, int hasNewMessage,  TaskCallback<SendRedPacketParser> callback, RedPacketConfig redPacket) {
		super(context, uid, roomType, objId, recordId, receiver, hasNewMessage, callback );
		this.room = room;
		this.redPacket = redPacket;
	}

	@Override
	public String getErrorMessage(SendRedPacketParser parser) {
		// The level is passed as a string into kk_redpacket_un_lv, so a level of 5 fills the
		// format argument with "5".
		if(parser.getResultCode() == 31060004){
			int lv = redPacket.level;
			return room.getResources().getString(R.string.kk_redpacket_un_lv,String.valueOf(lv));
		}
		return super.getErrorMessage(parser);
	}
}
