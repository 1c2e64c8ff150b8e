/*
 * Drives the landscape controls for a personal video: a play/pause button, a seek bar, a time
 * readout, share and danmu buttons, and a status strip with clock, network and battery.
 * VideoControlPanel builds the views, gives the listeners in this package a reference to itself,
 * and reacts to player and surface callbacks. ProgressHandler keeps the seek bar and time text
 * moving by sending itself message 32 every 100 ms while playing. Code that starts or stops
 * playback must add or remove that message itself. onDestroy has to run to release the receiver,
 * the queued messages and the MessageCenter registration.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.util.LogUtils2;

/**
 * Opens the danmu input for logged-in users. Users without a token are sent to the login listener.
 */
class DanmuChatClickListener implements View.OnClickListener {
	final VideoControlPanel owner;

	DanmuChatClickListener(VideoControlPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		LogUtils2.verbose(owner.tag, "danmuChatBtn onClick ");
		if (TextUtils.isEmpty(GamePreferences.getInstance().getToken())) {
			if (owner.loginListener != null)
				owner.loginListener.handle();
		} else {
			if (owner.dialogManager != null) {
				// The popup and its send and guard callbacks are created once, then the same popup
				// is shown on later clicks.
				if (owner.danmuPanel == null) {
					owner.danmuPanel = new DanmuInputPopup(owner.activity);
					owner.danmuPanel.setSendListener(new DanmuSendListener2(this));
					owner.danmuPanel.setInputGuard(new LoginGuard(this));
				}
				owner.dialogManager.setContent(owner.danmuPanel);
				// ADJUST_RESIZE makes the dialog window shrink above the soft keyboard, keeping
				// the bottom input field visible.
				owner.dialogManager.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				owner.dialogManager.showAtTop(Gravity.BOTTOM);
			}
		}
	}
}
