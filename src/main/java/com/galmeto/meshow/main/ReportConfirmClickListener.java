/*
 * Runs when the report entry of the card's menu is tapped. Guests and users without a token go to
 * the settings page. Other users get UserReport opened for the card's user, and the tap is
 * reported. The menu dialog is dismissed in both cases.
 */
package com.galmeto.meshow.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.widget.ContextMenuDialog;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.userreport.UserReport;

/**
 * Report confirm page
 */
class ReportConfirmClickListener implements View.OnClickListener {
    final ReportMenuClickListener parent;
    final ContextMenuDialog dialog;

    ReportConfirmClickListener(ReportMenuClickListener parent, ContextMenuDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (AppSettings.getInstance().isGuest() || TextUtils.isEmpty(AppSettings.getInstance().getToken())) {
            parent.card.openSettingsPage();
        } else {
            Intent intent = new Intent(parent.card, UserReport.class);
            intent.putExtra("com.galmeto.meshow.room.UserReport.toUserId", parent.card.userId);
            // The name extra is added only when userInfo is loaded, while the user id is always
            // passed.
            if (parent.card.userInfo != null)
                intent.putExtra("com.galmeto.meshow.room.UserReport.toUserName", parent.card.userInfo.getNickName());
            parent.card.startActivity(intent);
            RemarkReporter.insertNormalPage(parent.card,
                    "130",
                    "13011");
        }
        // Dismissed after either branch, so the menu never stays open after a tap.
        dialog.dismiss();
    }
}
