/*
 * A user list panel built with false. It starts at AppStorage.deviceType and ends at
 * AppStorage.baseWidth: with 1080 and 100, for example, its height is 980 and it spans 100 to
 * 1080.
 */
package com.galmeto.game.room.bang.controls;

import android.content.Context;

import com.galmeto.game.room.bang.vert.UserListPanel;
import com.galmeto.kkcommon.AppStorage;

public class RoomMemberPanelView extends UserListPanel {
	public RoomMemberPanelView(Context context) {
		super(context, false);
	}

	@Override
	public int getHeight() {
		return AppStorage.baseWidth - AppStorage.deviceType;
	}

	@Override
	public int getY() {
		return AppStorage.deviceType;
	}
}
