/*
 * Top bar listener that routes bar actions to the room fragment. Back and out first defer to the
 * mic manager when a mic is live, showing the end-mic dialog with the value 2 or 1. Share,
 * hide-start and show-start forward to the presenter or the fragment. Hide-end and orientation
 * post messages to the fragment's handler.
 */
package com.galmeto.meshow.room.UI.listeners;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.room.UI.TopIconsBar;
import com.galmeto.meshow.room.poplayout.RoomInfoPop;
import com.galmeto.meshow.room.poplayout.RoomPagePop;

class RoomBackListener implements TopIconsBar.TopBarListener {
	final AbstractRoomFragment fragment;

	RoomBackListener(AbstractRoomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onBack() {
		if (fragment.micManager != null && fragment.micManager.isMicLive()) {
			fragment.micManager.showEndMicDialogAt(false, 2);
		} else if (fragment.isChatTabShown()) {
			fragment.sendHorn();
		} else {
			fragment.hideChatTabs();
		}
	}

	@Override
	public void onShare() {
		fragment.getPresenter().onEventData(0, null);
	}

	@Override
	public void onHideStart() {
		fragment.hideChat();
	}

	@Override
	public void onShowStart() {
		fragment.refreshRoom();
	}

	@Override
	public void onOut() {
		if (fragment.micManager != null && fragment.micManager.isMicLive()) {
			fragment.micManager.showEndMicDialogAt(false, 1);
		} else {
			RemarkReporter.insert2RoomRemark(fragment.getActivity(),
					"2", "217",
					fragment.roomId, null, null);
			fragment.hideChatTabs();
		}
	}

	@Override
	public void onHideEnd() {
		if (fragment.popManager != null && (fragment.popManager.getContent() instanceof RoomPagePop || fragment.popManager.getContent() instanceof RoomInfoPop)) {
			// Removing pending 818 messages first leaves a single queued 818 from this path, even
			// after repeated hide-end events.
			fragment.handler.removeMessages(818);
			fragment.handler.sendEmptyMessage(818);
		}
	}

	@Override
	public void onOrientation() {
		if (fragment.popManager.isShowing()) {
			fragment.popManager.dismiss();
		}
		// Any showing popup is closed before message 851 is posted with a 500 ms delay.
		fragment.handler.sendEmptyMessageDelayed(851, 500);
	}
}
