/*
 * Toggles horizontal mirroring of the pushed camera image when the settings flip button is
 * clicked. It acts only in the mode PluginUtil.isCurrentModeA reports, and only while a live
 * controller exists.
 */
package com.galmeto.kkplugin.room.mode;

import android.view.View;

import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.util.PluginUtil;

class CameraFlipClickListener implements View.OnClickListener {
    final MobileLiveMode owner;

    CameraFlipClickListener(MobileLiveMode owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.getLiveController() != null) {
            if (PluginUtil.isCurrentModeA()) {
                // The new state is the inverse of the stored primary flag. It drives the
                // controller, the button state and which of the two tip toasts appears.
                boolean isPrimary = !PluginUtil.isPrimaryEnabled();
                owner.getLiveController().setFlipHorizontal(isPrimary);

                owner.settingPopup.getFlipButton().setState(isPrimary);

                PluginUtil.showShortToast(owner.context, isPrimary ? R.string.room_flip_tip_1 : R.string.room_flip_tip_2);
            }
        }
    }
}
