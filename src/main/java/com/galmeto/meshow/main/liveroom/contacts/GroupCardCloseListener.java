/*
 * Click handler that closes the GroupCard screen and then records a normal page report for this
 * close action with two fixed codes.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class GroupCardCloseListener implements  View.OnClickListener{
    final GroupCard activity;
    GroupCardCloseListener(GroupCard activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
        // 数据上报
        RemarkReporter.insertNormalPage(activity, "151", "98");

    }
}
