/*
 * Applies one page-load progress value: updates the owning activity's progress bar when it exists
 * and switches between the web view and the loading view.
 */
package com.galmeto.game.main;

import com.galmeto.kkcommon.util.LogUtils2;

class ProgressChangedRunnable implements Runnable
{
    final ActionWebview.ChromeClient owner;
    final int progress;

    ProgressChangedRunnable(final ActionWebview.ChromeClient owner, final int progress)
    {
        super();
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run()
    {
        LogUtils2.info(ActionWebview.TAG, "onProgressChanged->" + this.progress);
        if (this.owner.owner.progressBar != null)
        {
            this.owner.owner.progressBar.setProgress(this.progress);
            this.owner.owner.progressBar.invalidate();
        }
        // At 74 or more the page is shown, below it the loading view; e.g. 50 keeps loading and 80
        // shows the page, and each value re-decides.
        if (this.progress >= 74)
        {
            this.owner.owner.showWebView();
            return;
        }
        this.owner.owner.showLoading();
    }
}
