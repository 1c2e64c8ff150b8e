/*
 * Click handler that finishes the hosting RankActivity, closing the rank screen.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;

class RankCloseClickListener implements View.OnClickListener {

    final RankActivity activity;

    RankCloseClickListener(RankActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
