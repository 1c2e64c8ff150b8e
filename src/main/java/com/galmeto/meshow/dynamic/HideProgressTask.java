/*
 * Runs on the main thread about one second after an upload item finishes, and hides the progress
 * bar and its text.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

class HideProgressTask implements Runnable {
    final DynamicPageView owner;

    HideProgressTask(DynamicPageView view){
        this.owner = view;
    }

    @Override
    public void run() {

        // ensureProgressViews sets both views together, so checking progressBar covers
        // progressText.
        if(owner.progressBar != null){
            owner.progressBar.setVisibility(View.GONE);
            owner.progressText.setVisibility(View.GONE);
        }
    }
}
