/*
 * Click handler that moves the activity's rank pager to page 1.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;

class RankTab1ClickListener implements View.OnClickListener {

    final RankActivity activity;

    RankTab1ClickListener(RankActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.rankViewPager.setCurrentItem(1);
    }

}
