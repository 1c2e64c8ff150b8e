/*
 * Applies the beauty panel sliders to the live controller. Soften values are saved as the
 * secondary level and white values as the primary level, then applied. Values outside 0 to 100, or
 * changes made while no controller exists, are ignored and not saved.
 */
package com.galmeto.kkplugin.room.mode;

import com.galmeto.kkplugin.room.panel.BeautyPopup;
import com.galmeto.kkplugin.util.PluginUtil;

class VolumeListener implements BeautyPopup.BeautyListener {
    final MobileLiveMode owner;

    VolumeListener(MobileLiveMode owner) {
        this.owner = owner;
    }

    @Override
    public void onSoftenChanged(int value) {
        if (owner.getLiveController() != null && value >= 0 && value <= 100) {
            PluginUtil.setSecondaryLevel(value);

            owner.liveController.setFaceSoften(value);
        }
    }

    @Override
    public void onWhiteChanged(int value) {
        if (owner.getLiveController() != null && value >= 0 && value <= 100) {
            PluginUtil.setPrimaryLevel(value);
            owner.liveController.setFaceBrightness(value);
        }
    }
}
