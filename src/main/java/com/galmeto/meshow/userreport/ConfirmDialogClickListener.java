/*
 * Dismisses the report activity's confirm dialog when one of its buttons is pressed, but only if
 * that dialog exists and is still showing.
 */
package com.galmeto.meshow.userreport;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
        if (report.confirmDialog != null && report.confirmDialog.isShowing()) {
            report.confirmDialog.dismiss();
        }
    }

    final UserReport report;

    ConfirmDialogClickListener(UserReport userReport)
    {
        report = userReport;
    }
}
