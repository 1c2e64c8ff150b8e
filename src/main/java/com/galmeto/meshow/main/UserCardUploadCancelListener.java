/*
 * Cancel listener for the upload progress dialog. It logs the cancel and asks RequestManager to
 * cancel the given upload task. The upload-cancelled toast appears only when cancelTask reports
 * success, so nothing is shown if the task could not be cancelled.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.net.http.RequestManager;
import com.galmeto.kkcommon.net.upload.UploadTask;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

/**
 * 上传进度对话框取消监听器。
 */
class UserCardUploadCancelListener implements DialogInterface.OnCancelListener {
    private final NameUserCard userCard;
    private final UploadTask uploadTask;

    UserCardUploadCancelListener(NameUserCard card, UploadTask task) {
        this.userCard = card;
        this.uploadTask = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        LogUtils2.info(userCard.TAG, " ==>ProgressDialog onCancel");
        if (RequestManager.getInstance().cancelTask(uploadTask)) {
            CommonUtils.showShortToastRes(userCard, R.string.kk_upload_cancel);
        }
    }
}
