/*
 * Runnable that MessageCenter posts to its main-looper handler; it shows a short toast from a
 * string resource, using the application instance as the context.
 */
package com.galmeto.kkcommon.message;

import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.CommonUtils;

class StopUseNoticeTask implements Runnable {
    final MessageCenter center;

    StopUseNoticeTask(MessageCenter center) {
        this.center = center;
    }

    @Override
    public void run() {
        CommonUtils.showShortToastRes(KKCommonApplication.getInstance(),
                R.string.kk_interface_stop_use);
    }
}
