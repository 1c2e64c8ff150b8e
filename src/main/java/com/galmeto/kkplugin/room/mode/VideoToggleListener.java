/*
 * Click handler that toggles the owner's streaming state. It starts the preview or pauses the
 * camera, flips the flag, then either marks video as pending on the account or sends a live
 * message.
 */
package com.galmeto.kkplugin.room.mode;

import android.view.View;

import com.galmeto.kkplugin.AccountManager;

class VideoToggleListener implements View.OnClickListener {
    VideoToggleListener(MobileLiveMode liveMode) {
	this.owner = liveMode;
    }

    public void onClick(View v) {
	if (!owner.streaming) {
	    owner.getLiveController().startPreview();
	} else {
	    owner.getLiveController().pauseCamera(false);
	}
	owner.streaming = !owner.streaming;
	// Checked after the flip, so streaming is the new state here. A stopped owner that turns video
	// on sets the pending flag instead of sending a message.
	if (owner.stopped && owner.streaming) {
	    AccountManager.getInstance().setVideoPending(true);
	} else {
	    owner.sendLiveMessage(owner.streaming);
	}
    }

    final MobileLiveMode owner;
}
