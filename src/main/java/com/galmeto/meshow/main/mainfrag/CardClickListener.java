/*
 * Forwards a click on one banner to the adapter's banner listener, passing along the banner this
 * instance was built with.
 */
package com.galmeto.meshow.main.mainfrag;

import android.view.View;

import com.galmeto.kkcommon.struct.BannerInfo;

class CardClickListener implements View.OnClickListener {

    final HomeFragmentAdapter owner;
    final BannerInfo item;

    CardClickListener(HomeFragmentAdapter owner, BannerInfo item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The listener is read when the click happens, so it may be set after this instance is
        // made, and a click is ignored while it is null.
        if (owner.listener3 != null) {
            owner.listener3.onBannerClick(item);
        }
    }
}
