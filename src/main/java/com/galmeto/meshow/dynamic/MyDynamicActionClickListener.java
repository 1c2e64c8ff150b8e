/*
 * When the action view is tapped, finishes the activity and records a page remark for the tap.
 * finish only schedules the close, so the activity can still be passed to the reporter.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class MyDynamicActionClickListener implements View.OnClickListener {
    final MyDynamicActivity activity;

    MyDynamicActionClickListener(MyDynamicActivity myDynamicActivity) {
        activity = myDynamicActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        RemarkReporter.insertNormalPage(activity, "121", "98");
    }
}
