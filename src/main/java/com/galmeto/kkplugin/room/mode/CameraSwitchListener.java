/*
 * Click handler for switching cameras. It always clears the owner's prepared flag and turns the
 * light button off. It switches camera and reapplies the softening and whitening levels only when
 * surfaceReady is false.
 */
package com.galmeto.kkplugin.room.mode;

import android.view.View;

import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.util.PluginUtil;

class CameraSwitchListener implements View.OnClickListener {

    CameraSwitchListener(MobileLiveMode liveMode) {
	this.owner = liveMode;
    }

    public void onClick(View v) {
	// When surfaceReady is true, only the toast is shown, because the switch block below checks
	// the same flag.
	if (owner.surfaceReady) {
	    PluginUtil.showShortToast(owner.context,
		    R.string.kk_room_not_support_switch_camera);
	}
	owner.prepared = false;
	owner.settingPopup.getLightButton().setState(false);
	if (owner.getLiveController() != null && !owner.surfaceReady) {
	    owner.getLiveController().switchCamera();
	    owner.volumeController.setSoftenProgress(PluginUtil.getSecondaryLevel());
	    owner.volumeController.setWhiteProgress(PluginUtil.getPrimaryLevel());
	}

    }

    final MobileLiveMode owner;
}
