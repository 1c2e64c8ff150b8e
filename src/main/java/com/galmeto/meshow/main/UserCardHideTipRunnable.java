/*
 * Delayed task that hides the name card's top guide text if it is still visible. It then records
 * in UserSettings that the guide was shown, so the scroll listener does not show it again.
 */
package com.galmeto.meshow.main;

import android.view.View;

import com.galmeto.kkcommon.UserSettings;

/**
 * 隐藏顶部引导提示的任务。
 */
class UserCardHideTipRunnable implements Runnable {
    private final UserCardScrollListener scrollListener;

    UserCardHideTipRunnable(UserCardScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public void run() {
        if (scrollListener.userCard.topGuideText.getVisibility() == View.VISIBLE) {
            scrollListener.userCard.topGuideText.setVisibility(View.GONE);
            UserSettings.getInstance().setHasShowNameCardTopGuide(true);
        }
    }
}
