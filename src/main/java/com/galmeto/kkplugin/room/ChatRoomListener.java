/*
 * Handles events from the room's admin list panel for one chat room. Showing the panel requests
 * the room managers for the current user, and hiding it dismisses the room's full room panel if
 * there is one. Forbid-speak requests are sent over the room's socket. The other panel events are
 * received but take no action.
 */
package com.galmeto.kkplugin.room;

import com.galmeto.game.room.bang.vert.AdminListPanel;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkplugin.http.HttpManager;
import com.galmeto.kkplugin.message.MessageBuilder;

class ChatRoomListener implements AdminListPanel.AdminPanelListener {

	final ChatRoom room;

	ChatRoomListener(ChatRoom roomInfo){
		room = roomInfo;
	}
	@Override
	public void onShown() {
		HttpManager.getInstance().getRoomManagers(UserSettings.getInstance().getUserId());
	}

	@Override
	public void onHidden() {
		// The full room panel may never have been created, so it is checked before it is
		// dismissed.
		if(room.fullRoomPanel != null){
			room.fullRoomPanel.dismiss();
		}
	}

	@Override
	public void onViewDetails(UserProfile user) {
	}

	@Override
	public void onIncomeChanged(long income) {

	}

	@Override
	public void onChatRequested(UserProfile user) {

	}

	@Override
	public void onKickMember(UserProfile user) {

	}

	@Override
	public void onForbidSpeak(UserProfile user) {
		// Without a socket manager the request is dropped rather than queued. The message is built
		// by MessageBuilder from the target user's id.
		if(room.socketManager != null){
			String msg = MessageBuilder.buildUnfollowMsg(user.getUserId());
			room.socketManager.sendMessage(msg);
		}
	}

	@Override
	public void onAppointAdmin(UserProfile user) {

	}

	@Override
	public void onMuteRequested() {

	}
}
