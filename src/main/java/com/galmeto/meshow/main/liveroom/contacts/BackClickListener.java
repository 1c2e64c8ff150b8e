/*
 * Forwards clicks on the view it is attached to into GroupCreate.onBack, and passes the clicked
 * view along.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final GroupCreate activity;

    BackClickListener(GroupCreate activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBack(v);
    }
}
