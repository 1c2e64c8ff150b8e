package com.galmeto.kkplugin.room;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.net.parser.SendRedPacketParser;
import com.galmeto.kkcommon.callback.TaskCallback;

/**
 * On success, the parser's money value is stored as the balance that ChatRoom.sendRedPacket
 * checks; failures are ignored.
 */
class AccountIdCallback implements TaskCallback<SendRedPacketParser>{
	final ChatRoom room;
	AccountIdCallback(ChatRoom room){this.room = room;}
	@Override
	public void onResult(SendRedPacketParser parser) {
		if(parser.isSuccess()){
			long accountId = parser.getMoney();
			UserSettings.getInstance().setMoney(accountId);
		}
	}
	
}
