/*
 * Passes a tap on the orientation button to the bar's listener, which must be set before any tap.
 */
package com.galmeto.meshow.room.UI;

import android.view.View;

class OrientationClickListener implements View.OnClickListener {

    final TopIconsBar owner;

    OrientationClickListener(TopIconsBar topIconsBar) {
        this.owner = topIconsBar;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onOrientation();
    }
}
