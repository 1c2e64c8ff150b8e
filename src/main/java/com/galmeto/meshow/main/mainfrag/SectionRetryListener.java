/*
 * Retry button handler that reloads the section activity's data, the same call a pull-to-refresh
 * makes.
 */
package com.galmeto.meshow.main.mainfrag;

import android.view.View;

class SectionRetryListener implements View.OnClickListener {
    final NewSectionActivity activity;

    SectionRetryListener(NewSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadData();
    }
}
