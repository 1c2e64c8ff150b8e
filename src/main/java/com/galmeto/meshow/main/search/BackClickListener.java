/*
 * Closes a SearchDetailActivity when its back control is tapped, playing a slide-out-to-the-right
 * exit animation.
 */
package com.galmeto.meshow.main.search;

import android.view.View;

import com.galmeto.bangim.R;

class BackClickListener implements View.OnClickListener {
    final SearchDetailActivity activity;
    BackClickListener(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // This must follow finish() directly so that these animations replace the default
        // transition.
        activity.overridePendingTransition(R.anim.kk_stay_here, R.anim.kk_out_to_right);
    }
}
