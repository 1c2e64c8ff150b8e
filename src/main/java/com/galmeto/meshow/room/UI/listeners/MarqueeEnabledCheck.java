/*
 * Marquee checker that allows showing exactly when KKCommonApplication.getInstance().isKkFlavor()
 * returns true, whatever the room state.
 */
package com.galmeto.meshow.room.UI.listeners;

import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.room.flyway.MarqueeView;

class MarqueeEnabledCheck implements MarqueeView.MarqueeChecker {
    final /* synthetic */ AbstractRoomFragment activity;

    MarqueeEnabledCheck(AbstractRoomFragment activity) {
        this.activity = activity;
    }

    @Override
    public boolean canShow() {
        return KKCommonApplication.getInstance().isKkFlavor();
    }

}
