/*
 * Click handler that moves the activity's rank pager to page 0, doing nothing while the pager is
 * null.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;

class RankTab0ClickListener implements View.OnClickListener {

    final RankActivity activity;

    RankTab0ClickListener(RankActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.rankViewPager != null){
            activity.rankViewPager.setCurrentItem(0);
        }
    }

}
