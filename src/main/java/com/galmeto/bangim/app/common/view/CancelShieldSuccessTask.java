package com.galmeto.bangim.app.common.view;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.util.CommonUtils;

/**
 * Runs on the main thread after a shield was lifted: a toast, then the owner is told.
 */
class CancelShieldSuccessTask implements Runnable {
    final SettingsPanel panel;

    CancelShieldSuccessTask(SettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        CommonUtils.showShortToastRes(panel.context, R.string.kk_im_cancel_shield_success);
        if (panel.ownerCallback != null) {
            panel.ownerCallback.onRetry(false);
        }
    }
}
