/*
 * On click, turns the activity's arrow from 0 to -180 degrees and opens the selection popup
 * anchored to the clicked view, passing the title view along.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;
import android.widget.TextView;

class RankArrowClickListener implements View.OnClickListener {

    final RankActivity activity;
    final TextView titleView;

    RankArrowClickListener(RankActivity activity, TextView titleView){
        this.activity = activity;
        this.titleView = titleView;
    }

    @Override
    public void onClick(View v) {
        activity.animateArrow(0f, -180f, true);
        activity.showSelectPopup(titleView, v);
    }

}
