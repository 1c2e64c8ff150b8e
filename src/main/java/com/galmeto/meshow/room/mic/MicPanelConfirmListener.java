/*
 * On the positive button, ends the mic through the listener, then forwards the pending sort index
 * when it is above 0, so -1 and 0 are skipped; the index is not cleared here.
 */
package com.galmeto.meshow.room.mic;

import android.content.DialogInterface;

/**
 * 结束连麦确认监听
 */
class MicPanelConfirmListener implements DialogInterface.OnClickListener {

    final MicPanel panel;

    MicPanelConfirmListener(MicPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            if (null != panel.listener) {
                panel.listener.onEndMicConfirmed();
                if (panel.pendingSortIndex > 0) {
                    panel.listener.onMicStateChanged(panel.pendingSortIndex);
                }
            }
            dialog.dismiss();
        }
    }
}
