/*
 * Applies a WebView loading-progress value to the owner activity: it updates the top progress bar
 * and toggles the WebView's visibility. Nothing happens once the owner's webView is null.
 */
package com.galmeto.meshow;

import com.galmeto.kkcommon.util.LogUtils2;

class ProgressChangedRunnable implements Runnable{
    final ActionWebview.ProgressChromeClient chromeClient;
    final int progress;

    ProgressChangedRunnable(ActionWebview.ProgressChromeClient chromeClient, int progress) {
        this.chromeClient = chromeClient;
        this.progress = progress;
    }

    @Override
    public void run() {
        LogUtils2.info(ActionWebview.TAG, "onProgressChanged->"+progress);
        if(chromeClient.owner.webView != null){
            // The progress bar is optional; when it is missing, only the visibility switch
            // happens.
            if (chromeClient.owner.mHTopProgressBar != null) {
                chromeClient.owner.mHTopProgressBar.setProgress(progress);
                chromeClient.owner.mHTopProgressBar.invalidate();
            }

            // The page becomes visible from 74: a value of 73 hides the WebView and 74 shows it.
            // Each update re-evaluates this, so the view follows the latest value.
            if(progress>=74){
                chromeClient.owner.showWebView();
            }else{
                chromeClient.owner.hideWebView();
            }
        }
    }
}
