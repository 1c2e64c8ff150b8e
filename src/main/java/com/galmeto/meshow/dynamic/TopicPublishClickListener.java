/*
 * Publish button on the topic screen. It opens the login screen or a PublishDialog preset with the
 * topic's nickName.
 */
package com.galmeto.meshow.dynamic;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.util.widget.PublishDialog;

class TopicPublishClickListener implements View.OnClickListener {
    final TopicActivity activity;

    TopicPublishClickListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens until the topic has loaded, because the dialog is given the topic's
        // nickName.
        if (activity.topicData == null) {
            return;
        }
        // When isLoggedIn returns true, the login screen opens instead of the dialog.
        if (AppSettings.getInstance().isLoggedIn()) {
            Intent intent = new Intent(activity, UserLogin.class);
            activity.startActivity(intent);
        } else {
            // A new dialog is built, shown and recorded with RemarkReporter only when none exists
            // or the existing one reports isRecordEnabled as false. Otherwise the click does
            // nothing.
            if (activity.publishDialog == null || !activity.publishDialog.isRecordEnabled()) {
                activity.publishDialog = new PublishDialog(activity);
                activity.publishDialog.createDialog()
                        .setTopic(activity.topicData.nickName)
                        .show();
                RemarkReporter.insertNormalPage(activity, "85", "8504");
            }
        }
    }
}
