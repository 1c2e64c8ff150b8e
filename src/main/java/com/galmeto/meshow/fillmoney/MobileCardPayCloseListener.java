/*
 * Closes MobileCardPayActivity on click and then records a page event through RemarkReporter.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class MobileCardPayCloseListener implements View.OnClickListener {

    final MobileCardPayActivity activity;
    MobileCardPayCloseListener(MobileCardPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // finish() only schedules the close, so the activity is still a usable context for this
        // report.
        RemarkReporter.insertNormalPage(
                activity,
                "114",
                "98"
        );
    }
}
