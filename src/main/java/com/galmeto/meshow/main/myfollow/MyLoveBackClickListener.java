/*
 * Closes the activity on click and plays a stay animation together with a slide-out-to-right exit
 * animation.
 */
package com.galmeto.meshow.main.myfollow;

import android.view.View;

import com.galmeto.bangim.R;

class MyLoveBackClickListener implements View.OnClickListener {
    final MyLoveActivity activity;

    MyLoveBackClickListener( MyLoveActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.kk_stay_here,
                R.anim.kk_out_to_right);

    }
}
