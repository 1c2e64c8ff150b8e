/*
 * Dismiss listener for the top bar popup. It closes the invite popup, and while the activity is
 * not finishing it clears popManager's touch callback, hides a shown mic view and dismisses a
 * showing dialog. When sunFlag is set, it posts message 1027 after 700 ms.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.widget.PopupWindow;

import com.galmeto.kkcommon.popup.PopupManager;

class TopBarDismissListener implements PopupWindow.OnDismissListener {
	final AbstractRoomFragment fragment;

	TopBarDismissListener(AbstractRoomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
		if (fragment.invitePop != null) {
			fragment.invitePop.dismiss();
		}
		if (!fragment.getRoom().isFinishing()) {
			if (fragment.popManager != null) {
				fragment.popManager.setTouchCallback((PopupManager.TouchCallback) null);
			}
			if (fragment.micViewManager != null && fragment.micViewManager.isShown()) {
				fragment.micViewManager.hide();
			}
			if (fragment.dialog != null && fragment.dialog.isShowing()) {
				fragment.dialog.dismiss();
			}
		}
		if (fragment.sunFlag) {
			fragment.handler.sendEmptyMessageDelayed(1027, 700);
		}
	}
}
