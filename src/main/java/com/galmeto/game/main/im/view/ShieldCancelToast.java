package com.galmeto.game.main.im.view;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.util.CommonUtils;

/**
 * Runnable posted after a successful unblock that shows the cancel toast.
 */
class ShieldCancelToast implements Runnable {
    final MoreMenuPopup menu;

    ShieldCancelToast(MoreMenuPopup menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        // Runs through the menu's main-looper handler, using the menu's context.
        CommonUtils.showShortToastRes(menu.context, R.string.kk_namecard_shield_toast_cancel);
    }
}
