/*
 * Dialog button handler that shows a retry dialog when no load-error URL is configured, or
 * otherwise posts message 2044 carrying that URL.
 */
package com.galmeto.kkcommon.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;

final class OpenUrlListener implements DialogInterface.OnClickListener {

    final Context context;

    OpenUrlListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String url = UserSettings.getInstance().getLoadErrorUrl();
        if (TextUtils.isEmpty(url)) {
            CommonUtils.showRetryDialogRes(context, R.string.load_err_no_url);
        } else {
            MessageCenter.getInstance().postMessage(new AppMessage(2044, 0, 0, url, null, null));
        }

        // Dismissal follows either branch, so the retry dialog opens while this dialog is still
        // showing.
        dialog.dismiss();
    }
}
