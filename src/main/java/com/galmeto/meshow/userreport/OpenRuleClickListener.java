/*
 * Closes the report activity's list dialog, then opens the rule screen, with the report activity
 * as the context for the intent.
 */
package com.galmeto.meshow.userreport;

import android.content.Intent;
import android.view.View;

class OpenRuleClickListener implements View.OnClickListener{
    final UserReport report;

    OpenRuleClickListener(UserReport userReport)
    {
        report= userReport;
    }

    public void onClick(View v) {
        report.listDialog.dismiss();
        Intent intent = new Intent(report, UserReportRule.class);
        report.startActivity(intent);
    }

}
