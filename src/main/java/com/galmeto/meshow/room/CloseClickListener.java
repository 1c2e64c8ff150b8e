/*
 * Click listener that finishes the UserCars activity and so closes that screen.
 */
package com.galmeto.meshow.room;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final UserCars activity;

    CloseClickListener(UserCars activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
