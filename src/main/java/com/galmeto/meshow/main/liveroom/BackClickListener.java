/*
 * Closes the popular stars screen when the back control is tapped, running the activity's back
 * handling and then finishing it.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final PopularStarsAreaActivity activity;
    BackClickListener (PopularStarsAreaActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.onBackPressed();
        activity.finish();
    }

}
