/*
 * Click handler that flips the owner's prepared flag, sets the live controller's flash to match,
 * and updates the settings popup's light button.
 */
package com.galmeto.kkplugin.room.mode;

import android.view.View;

class AudioToggleListener implements View.OnClickListener {
    AudioToggleListener(MobileLiveMode liveMode) {
	this.owner = liveMode;
    }

    public void onClick(View v) {
	if (owner.getLiveController() == null) {
	    return;
	}
	if (owner.getLiveController().canToggle()) {
	    if (owner.getLiveController() != null) {
		// The flash gets the new value, since prepared is negated here before the flag itself
		// flips on the next line.
		owner.getLiveController().setFlashOn(!owner.prepared);
	    }
	    owner.prepared = !owner.prepared;
	    owner.settingPopup.getLightButton().setState(owner.prepared);
	}

    }

    final MobileLiveMode owner;
}
