/*
 * Back button for the short-comment screen. It returns through goBack and then records a page
 * event with RemarkReporter using fixed codes.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;

class ShortCommentClickListener implements View.OnClickListener {
    final ShortCommentActivity activity;

    ShortCommentClickListener(ShortCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goBack();
        RemarkReporter.insertNormalPage(activity, "89", "98");
    }
}
