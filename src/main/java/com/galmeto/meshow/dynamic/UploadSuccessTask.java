/*
 * Runs on the main thread when a publish item finishes. It rechecks the publish icon and shows the
 * success text if the progress area exists.
 */
package com.galmeto.meshow.dynamic;

import com.tencent.tmgp.meshow.R;

class UploadSuccessTask implements Runnable {
    final DynamicPageView owner;

    UploadSuccessTask(DynamicPageView view){
        this.owner = view;
    }

    @Override
    public void run() {
        owner.refreshPublishIcon();
        if(owner.progressText != null){
            owner.progressText.setText(R.string.kk_dynamic_upload_success);
        }
    }
}
