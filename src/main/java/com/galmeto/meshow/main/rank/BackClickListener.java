/*
 * Closes the rank gift detail screen when the attached view is clicked, by finishing the held
 * activity.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final RankGiftDetailActivity activity;

    BackClickListener(RankGiftDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
