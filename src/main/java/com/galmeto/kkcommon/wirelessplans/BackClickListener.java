/*
 * Forwards a click on the back control to the owning activity's onBack, passing the clicked view
 * through unchanged.
 */
package com.galmeto.kkcommon.wirelessplans;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final UniWirelessPlansActivity activity;

    BackClickListener(UniWirelessPlansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBack(v);
    }
}
