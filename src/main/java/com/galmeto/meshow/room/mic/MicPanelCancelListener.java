/*
 * Dismisses the end-mic dialog on its negative button without telling the panel's listener, so the
 * mic session goes on.
 */
package com.galmeto.meshow.room.mic;

import android.content.DialogInterface;

/**
 * 结束连麦取消
 */
class MicPanelCancelListener implements DialogInterface.OnClickListener {

    final MicPanel panel;

    MicPanelCancelListener(MicPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null)
            dialog.dismiss();
    }
}
