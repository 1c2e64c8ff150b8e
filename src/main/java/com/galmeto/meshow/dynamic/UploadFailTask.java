/*
 * Runs on the main thread when a publish item fails, and switches the progress area from the
 * progress display to the error view.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

class UploadFailTask implements Runnable {
    final DynamicPageView owner;

    UploadFailTask(DynamicPageView view){
        this.owner = view;
    }

    @Override
    public void run() {
        owner.ensureProgressViews();

        if(owner.progressBar != null){
            owner.progressBar.setVisibility(View.GONE);
            owner.progressText.setVisibility(View.GONE);
            owner.uploadErrorView.setVisibility(View.VISIBLE);
        }
        // The icon is rechecked against the pending publish list after the failure.
        owner.refreshPublishIcon();
    }
}
