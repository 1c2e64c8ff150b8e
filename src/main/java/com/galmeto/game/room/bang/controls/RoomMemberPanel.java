/*
 * A rank popup that fills its parent's height: getHeight returns MATCH_PARENT, which is -1, and
 * its top is set by AppStorage.deviceType.
 */
package com.galmeto.game.room.bang.controls;

import android.content.Context;
import android.view.ViewGroup;

import com.galmeto.game.room.bang.vert.BangRankPopup;
import com.galmeto.kkcommon.AppStorage;

public class RoomMemberPanel extends BangRankPopup {

	private Context context;
	
	public RoomMemberPanel(Context context, long roomId) {
		super(context, roomId);
		this.context = context;
	}
	
	@Override
	public int getHeight() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}	

	@Override
	public int getY() {
		return AppStorage.deviceType;
	}

}
