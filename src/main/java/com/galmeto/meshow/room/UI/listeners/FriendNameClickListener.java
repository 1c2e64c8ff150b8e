/*
 * Handles a click on a user name. For a non-negative id it builds a friend popup, wires the shared
 * callback, stat info and a dismiss listener into popManager, and shows it centred. It also marks
 * the chat tab active and shows the chat bar. FriendPopupDismissListener reverses the flag and the
 * chat bar when the popup closes.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.Gravity;

import com.galmeto.kkcommon.room.flyway.NameClickListener;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.room.poplayout.PopupLayout;

class FriendNameClickListener implements NameClickListener {
	final AbstractRoomFragment fragment;

	FriendNameClickListener(AbstractRoomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onNameClick(String nickname, long userId, boolean isSpeak,
			RoomMember member) {
		LogUtils2.info(AbstractRoomFragment.TAG, "friend clicked->" + userId
				+ "," + nickname);
		// Negative ids are ignored, while an id of 0 passes this check.
		if (userId >= 0) {
			final PopupLayout pop = fragment.createFriendPopup(nickname, userId,
					isSpeak, member);
			pop.setCallback(fragment.popCallbackHolder);
			fragment.popManager.setContent(pop);
			fragment.popManager.setStatInfo(
					RemarkReporter.resolvePageId("2"),
					"27", fragment.getRoom());
			// The dismiss listener is attached before showAtTop, so closing this popup is
			// observed.
			fragment.popManager
					.setOnDismissListener(new FriendPopupDismissListener(this));
			fragment.popManager.showAtTop(Gravity.CENTER_VERTICAL
					| Gravity.CENTER_HORIZONTAL);
			fragment.chatTabActive = true;
			fragment.sendShowChatBar();
		}
	}

}
