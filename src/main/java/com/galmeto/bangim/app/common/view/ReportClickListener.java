/*
 * Click handler that opens the payment screen for the current user id from UserSettings. When
 * statMode is 1, it records a stat event afterwards.
 */
package com.galmeto.bangim.app.common.view;

import android.view.View;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;

class ReportClickListener implements View.OnClickListener {
    final BaseChatView chatView;

    ReportClickListener(BaseChatView chatView) {
        this.chatView = chatView;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.gotoPayment(chatView.context, UserSettings.getInstance().getUserId());
        if (AppSettings.statMode == 1) {
            RemarkReporter.insertNormalPage(chatView.context, "190", "19008");
        }
    }
}
