/*
 * Runs when the upload progress dialog is cancelled. It logs under the activity's tag and asks the
 * shared RequestManager to cancel the upload task given at construction, so closing the dialog
 * also cancels that request.
 */
package com.galmeto.kkplugin.apply;

import android.content.DialogInterface;

import com.galmeto.kkcommon.net.http.RequestManager;
import com.galmeto.kkcommon.net.upload.UploadTask;
import com.galmeto.kkcommon.util.LogUtils2;

class ApplyLiveProgressCancelListener implements DialogInterface.OnCancelListener
{
    final ApplyLiveActivity context;
    final UploadTask request;

    ApplyLiveProgressCancelListener(ApplyLiveActivity context, UploadTask request)
    {
        this.context = context;
        this.request = request;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        LogUtils2.info(this.context.logTag, " ==>ProgressDialog onCancel");
        RequestManager.getInstance().cancelRequest(this.request);
    }
}
