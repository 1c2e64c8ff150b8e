/*
 * Submits the report from a button tap by calling the report activity's commit method with a null
 * argument.
 */
package com.galmeto.meshow.userreport;

import android.view.View;

class ReportSubmitClickListener implements View.OnClickListener {
    final UserReport report;

    ReportSubmitClickListener(UserReport userReport)
    {
        report = userReport;
    }

    public void onClick(View v) {
        report.commitReport(null);
    }
}
