/*
 * Handles a click on a horn chat item, reading the item's timestamp field as the target room id.
 * When the last tab is saved, it either asks the user to jump to that room, toasts that this is
 * the current room, or toasts that the room does not exist. HornConfirmListener handles a
 * confirmed jump.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;

import com.galmeto.kkcommon.struct.SimpleRecord;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.chat.WebViewProcesser;

class HornClickListener implements WebViewProcesser.ChatItemClickListener {
	final AbstractRoomFragment fragment;

	HornClickListener(AbstractRoomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(View v, Object item) {
		LogUtils2.verbose("MessageHorn", "MessageHorn.setOnClickListener");
		// The item must be a SimpleRecord, or the cast throws ClassCastException.
		final SimpleRecord message = (SimpleRecord) item;
		final long roomId = message.timestamp;
		// When isLastTabSaved() returns false, the click is ignored entirely.
		if (fragment.isLastTabSaved()) {
			// Ids of zero or below are treated as a room that does not exist.
			if (roomId > 0) {
				if (roomId != fragment.roomId) {
					CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(
							fragment.getRoom());
					builder.setTitle(ResourceUtils.getAppName());
					// The prompt includes the current owner's thumbnail value when owner info is
					// loaded, and uses a fixed text without a name otherwise.
					if (fragment.roomOwnerInfo != null) {
						builder.setMessage(fragment.formatString(
								R.string.kk_room_horn_to_room,
								fragment.roomOwnerInfo.getThumbnail()));
					} else {
						builder.setMessage(fragment
								.getResString(R.string.kk_room_horn_to_room_noname));
					}
					builder.setPositiveButton(R.string.kk_in,
							new HornConfirmListener(this, roomId, message));
					builder.setNegativeButton(R.string.kk_cancel,
							new HornCancelListener(this));
					builder.create().show();
				} else {
					CommonUtils.showShortToastRes(fragment.getRoom(),
							R.string.kk_room_current);
				}
			} else {
				CommonUtils.showShortToast(fragment.getRoom(),
						fragment.getResString(R.string.kk_room_not_exists));
			}
		}
	}
	
}
