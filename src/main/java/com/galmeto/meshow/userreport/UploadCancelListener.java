/*
 * Reacts to the upload progress dialog being cancelled: it logs the event, asks the shared request
 * manager to cancel the upload task, and shows a toast only when that cancel returns true.
 */
package com.galmeto.meshow.userreport;

import android.content.DialogInterface;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.net.upload.UploadTask;
import com.galmeto.kkcommon.net.http.RequestManager;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

class UploadCancelListener implements DialogInterface.OnCancelListener {
    public void onCancel(DialogInterface dialog) {

        LogUtils2.info(UserReport.TAG, " ==>ProgressDialog onCancel");
        if (RequestManager.getInstance().cancelTask(uploadTask)) {
            CommonUtils.showShortToastRes(report, R.string.kk_upload_cancel);
        }

    }

    final UserReport report;
    /**
     * The task is fixed at construction, so each listener cancels one upload.
     */
    final UploadTask uploadTask;

    UploadCancelListener(UserReport userReport, UploadTask task)
    {
        report = userReport;
        uploadTask = task;
    }
}
