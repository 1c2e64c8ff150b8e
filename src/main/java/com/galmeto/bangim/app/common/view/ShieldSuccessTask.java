package com.galmeto.bangim.app.common.view;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.util.CommonUtils;

/**
 * Runs on the main thread after a shield succeeded: a toast, then the owner is told.
 */
class ShieldSuccessTask implements Runnable {
    final SettingsPanel panel;

    ShieldSuccessTask(SettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        CommonUtils.showShortToastRes(panel.context, R.string.kk_im_shield_success);
        if (panel.ownerCallback != null) {
            panel.ownerCallback.onRetry(true);
        }
    }
}
