/*
 * Opens the wireless-plan screen when the home-page tip is tapped and hides the tip at once, so it
 * stays hidden until showWirelessTip's conditions hold again.
 */
package com.galmeto.meshow.main.mainfrag;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.wirelessplans.UniWirelessPlansActivity;

class WirelessPlansClickListener implements View.OnClickListener {
    final HomeListFragment owner;

    WirelessPlansClickListener(HomeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent tip3gnetIntent = new Intent(owner.context, UniWirelessPlansActivity.class);
        owner.context.startActivity(tip3gnetIntent);
        owner.tipView.setVisibility(View.GONE);
    }
}
