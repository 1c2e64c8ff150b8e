/*
 * Allows the marquee only when AppSettings.environment is not 10 and the application is the game
 * or live flavor; the stored fragment reference is not used by canShow.
 */
package com.galmeto.game.room;

import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.room.flyway.MarqueeView;

class MarqueeEnabledCheck implements MarqueeView.MarqueeChecker {
    MarqueeEnabledCheck(GameRoomFragment roomActivity) {
        this.roomActivity = roomActivity;
    }

    final GameRoomFragment roomActivity;

    @Override
    public boolean canShow() {
        return AppSettings.environment != 10 &&
                (KKCommonApplication.getInstance().isGameFlavor() || KKCommonApplication.getInstance().isLiveFlavor());
    }
}
