/*
 * Click handler for the clear-data button; it only opens the activity's history popup menu through
 * showPopupMenu.
 */
package com.galmeto.meshow.viewed;

import android.view.View;

class ClearDataClickListener implements View.OnClickListener {

    final ViewedActivity activity;

    ClearDataClickListener(ViewedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPopupMenu();
    }
}
