/*
 * Click listener that dismisses the NewsNotification's rootViewHelper popup, reached through the
 * NewsLongClickListener that created it.
 */
package com.galmeto.meshow.news;

import android.view.View;

class NewsPopupDismissListener implements View.OnClickListener {
    NewsPopupDismissListener(NewsLongClickListener control) {
        parent = control;
    }

    final NewsLongClickListener parent;

    @Override
    public void onClick(View v) {
        parent.notification.rootViewHelper.dismiss();
    }
}
