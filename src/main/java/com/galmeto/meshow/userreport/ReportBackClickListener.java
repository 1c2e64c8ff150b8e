/*
 * Handles the report screen's back control: it runs the activity's back handling first, then
 * records a page event with the statistics reporter.
 */
package com.galmeto.meshow.userreport;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class ReportBackClickListener implements View.OnClickListener {
    final UserReport report;

    ReportBackClickListener(UserReport userReport)
    {
        report = userReport;
    }

    public void onClick(View view) {
        report.onBackPressed();
        RemarkReporter.insertNormalPage(report, "131", "98");
    }
}
