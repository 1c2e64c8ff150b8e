/*
 * Receives the GameDetailRequest result. Code 0 stores the banner on the controller and posts a
 * show; any other code posts a hide.
 */
package com.galmeto.game.room.bang.vert;

import com.galmeto.game.parser.ActivityListParser;
import com.galmeto.kkcommon.callback.TaskCallback;

class BannerLoadCallback implements TaskCallback<ActivityListParser> {
    final BannerController controller;

    BannerLoadCallback(BannerController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(ActivityListParser result) {
        if (result.getResultCode() == 0) {
            // Stored before posting so the handler reads this result when it loads the logo.
            controller.bannerInfo = result;
            controller.postState(BannerHandler.BANNER_SHOW);
        } else {
            controller.postState(BannerHandler.BANNER_HIDE);
        }
    }
}
