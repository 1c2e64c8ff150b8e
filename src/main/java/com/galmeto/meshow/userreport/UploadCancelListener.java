package com.galmeto.meshow.userreport;

import android.content.DialogInterface;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.net.task.Task;
import com.galmeto.kkcommon.net.task.TaskManager;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

/**
 * When the progress dialog is cancelled, it tries to cancel the upload task.
 */
class UploadCancelListener implements DialogInterface.OnCancelListener {
    public void onCancel(DialogInterface dialog) {

        LogUtils2.info(UserReport.TAG, " ==>ProgressDialog onCancel");
        // The toast appears only when the task manager reports that the cancel succeeded.
        if (TaskManager.getInstance().cancelTask(uploadTask)) {
            CommonUtils.showShortToastRes(report, R.string.kk_upload_cancel);
        }

    }

    final UserReport report;
    final Task uploadTask;

    UploadCancelListener(UserReport userReport, Task task)
    {
        report = userReport;
        uploadTask = task;
    }
}
