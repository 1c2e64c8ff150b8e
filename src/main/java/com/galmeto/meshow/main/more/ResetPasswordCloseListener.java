/*
 * Close handler that finishes the reset-password screen, then logs a page event with the fixed
 * codes passed to insertNormalPage.
 */
package com.galmeto.meshow.main.more;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class ResetPasswordCloseListener implements View.OnClickListener
{
    final ResetPassword activity;

    ResetPasswordCloseListener(ResetPassword activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
        // The activity can still be used as a Context here, because finish only schedules its
        // destruction.
        RemarkReporter.insertNormalPage(activity, "161", "98");
    }
}
