/*
 * Click listener that finishes the NewsNotification given at construction, whichever view was
 * clicked.
 */
package com.galmeto.meshow.news;

import android.view.View;

class NewsFinishListener implements View.OnClickListener {
    NewsFinishListener(NewsNotification control) {
        this.notification = control;
    }

    final NewsNotification notification;

    @Override
    public void onClick(View v) {
        notification.finish();
    }
}
