/*
 * Confirm handler that closes the publish dialog, hides the keyboard from the content editor and
 * records a page statistic.
 */
package com.galmeto.meshow.util.widget;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.RemarkReporter;

class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {

    ConfirmClickListener(PublishDialog publishDialog) {
        super();
        dialog = publishDialog;
    }

    final PublishDialog dialog;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The DialogInterface parameter shadows the field and is not used. this.dialog.dialog is
        // the publish dialog's own window, and when it is null nothing runs, including the
        // statistic.
        if (this.dialog.dialog != null) {
            this.dialog.dialog.dismiss();
            CommonUtils.hideKeyboard(this.dialog.activity, this.dialog.contentEdit);
            // The page code picks between two values depending on whether defaultTopic is empty.
            RemarkReporter.insertPageWithFlag(this.dialog.activity, TextUtils.isEmpty(this.dialog.defaultTopic) ? "90" :
                    "88", this.dialog.statCode, true, true);
        }
    }
}
