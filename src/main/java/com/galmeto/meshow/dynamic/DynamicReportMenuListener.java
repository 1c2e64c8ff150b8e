/*
 * Menu action for reporting the news shown on the detail screen. A user who needs to log in is
 * sent to the login flow instead. Otherwise UserReport is opened with the news item's id and title
 * as extras.
 */
package com.galmeto.meshow.dynamic;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.widget.ContextMenuDialog;
import com.galmeto.meshow.userreport.UserReport;

class DynamicReportMenuListener implements View.OnClickListener {
    final DynamicDetail detail;
    final ContextMenuDialog dialog;
    DynamicReportMenuListener(DynamicDetail detail, ContextMenuDialog dialog) {
        this.detail = detail;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        if (UserSettings.getInstance().needsLogin()) {
            CommonUtils.gotoLogin(detail);
            // The menu is dismissed on both paths, and the login path returns before any report
            // intent is built.
            dialog.dismiss();
            return;
        }

        Intent intent = new Intent(detail, UserReport.class);
        intent.putExtra("com.galmeto.meshow.room.UserReport.toUserId", detail.news.itemId);
        intent.putExtra("com.galmeto.meshow.room.UserReport.toUserName", detail.news.title);
        detail.startActivity(intent);
        dialog.dismiss();
    }
}
