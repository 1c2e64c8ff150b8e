/*
 * Close button for the detail screen. It finishes the activity and then records a page event with
 * RemarkReporter using fixed codes.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class DynamicDetailCloseListener implements View.OnClickListener {
    final DynamicDetail detail;
    DynamicDetailCloseListener(DynamicDetail detail) {
        this.detail = detail;
    }
    @Override
    public void onClick(View v) {
        detail.finish();
        RemarkReporter.insertNormalPage(detail, "84", "98");
    }
}
