/*
 * Switches the topic list between its hot and new tabs. Each selection requests a fresh first
 * batch from 0 with a total of 10 and records the choice with RemarkReporter.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.dynamic.adapter.SectionAdapter;

class TopicTabListener implements SectionAdapter.SectionListener {
    final TopicActivity activity;

    TopicTabListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHotSelected() {
        // Only the hot tab resets page to 0 here. Selecting new leaves page as it was, which
        // decides the field TopicScrollListener writes to.
        activity.page = 0;
        activity.requestComments(0, 0, 10, false);
        RemarkReporter.insertNormalPage(activity, "85", "8502");
    }

    @Override
    public void onNewSelected() {
        activity.requestComments(1, 0, 10, false);
        RemarkReporter.insertNormalPage(activity, "85", "8503");
    }
}
