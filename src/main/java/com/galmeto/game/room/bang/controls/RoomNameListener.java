/*
 * Turns a word picked in the chat input into a chat message sent through the host's presenter,
 * then dismisses the player. The test-build word sets the debug flag and returns early, so no
 * message is sent and the player stays open.
 */
package com.galmeto.game.room.bang.controls;

import com.galmeto.game.room.ChatInputPopup;
import com.galmeto.kkcommon.AppInitializer;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.socket.MessageBuilder;
import com.galmeto.kkcommon.struct.UserProfile;

class RoomNameListener implements ChatInputPopup.WordSelectListener {
	final BangHoriRoomBase host;
	final UserProfile profile;

	RoomNameListener(BangHoriRoomBase host, UserProfile userProfile) {
		this.host = host;
		this.profile = userProfile;
	}

	@Override
	public void onWordSelected(String word) {
		// debug switch, only honoured in test builds
		if ("whosyourdaddy".equals(word) && AppSettings.isTest) {
			AppInitializer.debugEnabled = true;
			return;
		}

		String _message;
		// With a captured profile, the message is built with 1 and that profile's getBalance
		// value. Without one, it uses 0 and the room info's getBalance value.
		if (profile != null) {
			_message = MessageBuilder.chatMessage(1, profile.getBalance(), word, 0, 0);
		} else {
			_message = MessageBuilder.chatMessage(0, host.getRoomInfo().getBalance(), word, 0, 0);
		}
		host.getPresenter().sendMessage(_message);
		host.player.dismiss();
	}
}
