/*
 * Hides the wireless-plan tip when its close button is tapped; the tip stays inflated, so
 * showWirelessTip can reveal it again.
 */
package com.galmeto.meshow.main.mainfrag;

import android.view.View;

class TipCloseClickListener implements View.OnClickListener {
    final HomeListFragment owner;

    TipCloseClickListener(HomeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.tipView.setVisibility(View.GONE);
    }
}
