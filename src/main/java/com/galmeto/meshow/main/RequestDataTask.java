/*
 * Timer job that asks CasualPlayPanel to request recommended rooms each time it runs, then logs
 * under the panel's tag.
 */
package com.galmeto.meshow.main;

import java.util.TimerTask;

import com.galmeto.kkcommon.util.LogUtils2;

class RequestDataTask extends TimerTask {
    final CasualPlayPanel panel;

    RequestDataTask(CasualPlayPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.requestRecommendRooms();
        LogUtils2.info(CasualPlayPanel.logTag, "Time to requestDataSource");

    }

}
