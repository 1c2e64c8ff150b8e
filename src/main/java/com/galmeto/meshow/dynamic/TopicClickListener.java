/*
 * Back button for the topic screen. It returns through goBack and then records a page event with
 * RemarkReporter using fixed codes.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class TopicClickListener implements View.OnClickListener {
    final TopicActivity activity;

    TopicClickListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
        RemarkReporter.insertNormalPage(activity, "85", "98");
    }
}
