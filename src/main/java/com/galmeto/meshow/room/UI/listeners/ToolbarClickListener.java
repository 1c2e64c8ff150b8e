/*
 * One click handler shared by several toolbar views, branching on view id. The gift icon opens the
 * gift panel, and the top view and no-video background both trigger the surface click. The
 * orientation button toggles orientation over the socket, the room info icon posts handler
 * messages, and other ids are ignored.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.util.RoomUtils;

class ToolbarClickListener implements View.OnClickListener {
	final AbstractRoomFragment fragment;

	ToolbarClickListener(AbstractRoomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.gift_icon_click) {
			RemarkReporter.insertNormalPage(fragment.getActivity(),
					"2",
					"207");
			fragment.startGiftPanel(0);
			// The first-payment page opens only for non-guests when the app id check passes and
			// the flag is set. The flag is cleared right after, so later gift clicks skip it.
			if (!AppSettings.getInstance().isGuest()
					&& RoomUtils.getTencentAppId()
					&& AppSettings.getInstance().isFirstLoginShowFirstPayment()) {
				fragment.openFirstPayment(fragment.getActivity());
				AppSettings.getInstance().setFirstLoginShowFirstPayment(false);
			}

		} else if (viewId == R.id.top_view) {
			fragment.onSurfaceClick();
		} else if (viewId == R.id.turn_orientation) {
			fragment.socketManager.toggleOrientation();
		} else if (viewId == R.id.no_video_bg) {
			fragment.onSurfaceClick();
		} else if (viewId == R.id.room_info_icon) {
			// Message 801 is posted now and 1029 after 700 ms, both skipped when the handler is
			// null.
			if (fragment.handler != null) {
				fragment.handler.sendEmptyMessage(801);
				fragment.handler.sendEmptyMessageDelayed(1029, 700);
			}
		}
	}
}
