/*
 * Retry button for the detail screen. A click calls showNewsMenu on the detail activity.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

class DynamicDetailRetryListener implements View.OnClickListener {
    final DynamicDetail detail;
    DynamicDetailRetryListener(DynamicDetail detail) {
        this.detail = detail;
    }
    @Override
    public void onClick(View v) {
        detail.showNewsMenu();
    }
}
