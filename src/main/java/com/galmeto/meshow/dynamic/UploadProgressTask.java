/*
 * Runs on the main thread for each upload progress callback. It inflates the progress area if
 * needed and sets the bar to the percentage sent.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;
import com.tencent.tmgp.meshow.R;

class UploadProgressTask implements Runnable{
    final DynamicPageView owner;
    final Long sent;
    final Long total;

    UploadProgressTask(DynamicPageView view, Long os, Long oc){
        this.owner = view;
        this.sent = os;
        this.total = oc;
    }

    @Override
    public void run() {
        owner.ensureProgressViews();

        // The first update after the bar was hidden shows the text and the bar and hides the error
        // view.
        if(!owner.progressBar.isShown()){
            owner.progressText.setVisibility(View.VISIBLE);
            owner.progressText.setText(owner.context.getString(R.string.kk_dynamic_uploading));
            owner.progressBar.setVisibility(View.VISIBLE);
            owner.uploadErrorView.setVisibility(View.GONE);
        }

        // Computed in float, then truncated: 512 of 2048 bytes gives 0.25 * 100 = 25.
        int percentDone = (int) (sent * 1.0f / total * 100);
        owner.progressBar.setProgress(percentDone);
        LogUtils2.debug("hsw" , "uploadfile  ,percent=" + sent * 1.0f / total * 100);
    }
}
