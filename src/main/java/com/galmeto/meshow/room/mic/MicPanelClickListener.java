/*
 * Routes each overlay button and the mic icon by view id to the panel's MicPanelListener. Nothing
 * happens while no listener is set, including for the end-mic button, which only opens the panel's
 * dialog.
 */
package com.galmeto.meshow.room.mic;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.tencent.tmgp.meshow.R;

/**
 * 麦的按钮点击监听
 */
class MicPanelClickListener implements View.OnClickListener {

    final MicPanel panel;

    MicPanelClickListener(MicPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (null != panel.listener) {
            if (id == R.id.v_switch_camera_btn || id == R.id.h_switch_camera_btn) {
                panel.listener.onSwitchCamera();
            } else if (id == R.id.v_flash_closed_btn || id == R.id.h_flash_closed_btn) {
                // Both flash buttons share one selected state: if either is selected both are
                // cleared, otherwise both are set, before the listener is told.
                if(panel.flashBtnVertical.isSelected() || panel.flashBtnHorizontal.isSelected()) {
                    panel.flashBtnVertical.setSelected(false);
                    panel.flashBtnHorizontal.setSelected(false);
                } else {
                    panel.flashBtnVertical.setSelected(true);
                    panel.flashBtnHorizontal.setSelected(true);
                }
                panel.listener.onFlashToggle();
            } else if (id == R.id.v_camera || id == R.id.h_camera) {
                panel.listener.onCameraToggle();
            } else if (id == R.id.h_end_mic_btn) {
                panel.showEndMicDialog(true);
            } else if (id == R.id.mic_icon) {
                panel.listener.onMicIconClick();
                // A page event is recorded after the listener call.
                RemarkReporter.insertNormalPage(panel.context, "2", "214");
            }
        }
    }
}
