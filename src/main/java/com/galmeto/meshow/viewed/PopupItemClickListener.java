/*
 * Handles clicks on the rows of the history popup. The rootfirst row shows the adapter's clear
 * dialog and then closes the popup. If the activity has no handler, it returns with the popup
 * still open. Any other row only closes the popup.
 */
package com.galmeto.meshow.viewed;

import android.view.View;

import com.galmeto.kkplugin.R;

class PopupItemClickListener implements View.OnClickListener {

    final ViewedActivity activity;

    PopupItemClickListener(ViewedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rootfirst) {
            if (activity.handler == null) {
                return;
            }
            activity.adapter.showClearDialog(activity.handler);
        }
        activity.popupMenu.dismiss();
    }
}
