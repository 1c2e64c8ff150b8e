/*
 * Handles the banner request result for HomeDataManager. On result code 0 it passes the banners to
 * the view and resets the manager's load state. Otherwise it logs the code, gives the view null,
 * and reports one finished step to the load counter if one is installed.
 */
package com.galmeto.meshow.main.mainfrag;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.sns.httpparser.BannerListParser;

class BannerCallback implements TaskCallback<BannerListParser> {
    final HomeDataManager owner;

    BannerCallback(HomeDataManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(BannerListParser parser) {
        int rc = parser.getResultCode();
        if (rc == 0) {
            if (owner.view != null) {
                owner.view.onBanners(parser.banners);
            }
            owner.resetLoad();
        } else {
            LogUtils2.error(HomeDataManager.TAG, "get banner list failed rc = " + rc);
            if (owner.view != null) {
                // Passing null means the view is still called when the request fails.
                owner.view.onBanners(null);
            }
            if (owner.loadCallback != null) {
                owner.loadCallback.onStepDone(true);
            }
        }
    }
}
