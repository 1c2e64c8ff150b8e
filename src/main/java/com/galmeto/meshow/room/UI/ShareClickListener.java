/*
 * Attached to the bar's out button. A tap calls the listener's onOut, so the listener must be set.
 */
package com.galmeto.meshow.room.UI;

import android.view.View;

class ShareClickListener implements View.OnClickListener {

    final TopIconsBar owner;

    ShareClickListener(TopIconsBar topIconsBar) {
        this.owner = topIconsBar;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onOut();
    }
}
