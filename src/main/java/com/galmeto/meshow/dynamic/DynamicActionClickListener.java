/*
 * Handles clicks on the send, publishing icon and check views of a DynamicPageView. A tap on send
 * opens the login screen for a signed-out user, and otherwise opens a PublishDialog. A tap on
 * either of the other two views opens the publish history screen and hides the upload error view.
 * Both paths report a page event.
 */
package com.galmeto.meshow.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.discovery.DynamicPublishHistoryActivity;
import com.galmeto.meshow.util.widget.PublishDialog;
import com.tencent.tmgp.meshow.R;

class DynamicActionClickListener implements View.OnClickListener {

    final DynamicPageView owner;

    DynamicActionClickListener(DynamicPageView view){
        owner = view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.send_dynmic:

                // A signed-out user is sent to login, and nothing else happens on this tap.
                if (UserSettings.getInstance().needsLogin()) {
                    Intent login = new Intent(owner.context, UserLogin.class);
                    owner.context.startActivity(login);
                    return;
                }

                // A new dialog is made only when none exists or isRecordEnabled returns false;
                // otherwise the tap leaves the current dialog alone.
                if(owner.publishDialog == null || !owner.publishDialog.isRecordEnabled()){
                    owner.publishDialog = new PublishDialog((Activity)owner.context);
                    owner.publishDialog.createDialog().show();
                    RemarkReporter.insertNormalPage(owner.context,"80","8005");
                }
                break;

            case R.id.publishing_icon:
            case R.id.check:

                Intent history = new Intent(owner.context, DynamicPublishHistoryActivity.class);
                owner.context.startActivity(history);
                // The error view is null until the progress stub has been inflated by
                // ensureProgressViews.
                if (owner.uploadErrorView != null){
                    owner.uploadErrorView.setVisibility(View.GONE);
                }
                RemarkReporter.insertNormalPage(owner.context,"80","8006");
                break;
        }
    }

}
