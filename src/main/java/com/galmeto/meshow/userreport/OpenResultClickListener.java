/*
 * Closes the report activity's list dialog, then starts the result screen, using the report
 * activity as the context for the intent.
 */
package com.galmeto.meshow.userreport;

import android.content.Intent;
import android.view.View;

class OpenResultClickListener implements View.OnClickListener {
    final UserReport report ;

    OpenResultClickListener(UserReport userReport)
    {
        report = userReport;
    }

    public void onClick(View v) {
        report.listDialog.dismiss();
        Intent intent = new Intent(report, UserReportResult.class);
        report.startActivity(intent);
    }

}
