/*
 * Stores ownerId plus time as the room info's last login time, then shows time, formatted, in the
 * money view.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.util.CommonUtils;

class UpdateTimeRunnable implements Runnable {
    final VertfullInfoView view;
    final long time;

    UpdateTimeRunnable(VertfullInfoView vertfullInfoView, long time2) {
        view = vertfullInfoView;
        time = time2;
    }

    @Override
    public void run() {
        if (view.roomInfo != null) {
            view.roomInfo.setLastLoginTime(view.ownerId + time);
        }

        // The money layout is left untouched in mode 12, and also when environment is 1 and the
        // viewed user is the signed-in user.
        if ((AppSettings.environment != 1
                || view.userId != UserSettings.getInstance().getUserId()) && view.mode != 12) {
            view.monLayout.setVisibility(View.VISIBLE);
            view.moneyView.setText(CommonUtils.formatNumber(time));
        }
    }
}
