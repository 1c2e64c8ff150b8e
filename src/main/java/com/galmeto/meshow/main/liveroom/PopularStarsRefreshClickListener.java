/*
 * Click handler that reloads the popular stars activity's adapter, so that adapter must already be
 * set when the view is tapped.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.View;

class PopularStarsRefreshClickListener implements View.OnClickListener {
    
    final PopularStarsAreaActivity activity;
    
    PopularStarsRefreshClickListener (PopularStarsAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.adapter.reload();
    }
}
