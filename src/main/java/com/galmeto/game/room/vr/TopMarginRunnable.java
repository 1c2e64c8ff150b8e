/*
 * Recomputes the gift fragment's top and bottom margins from the screen size, then refreshes the
 * top user display; onRoomEvent posts it on the root layout.
 */
package com.galmeto.game.room.vr;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

class TopMarginRunnable implements Runnable {
    final VRGiftPanelFragment fragment;
    final int marginTop;

    TopMarginRunnable(VRGiftPanelFragment fragment, int top) {
        this.fragment = fragment;
        this.marginTop = top;
    }

    @Override
    public void run() {
        fragment.topMargin = CommonUtils.dpToPx(fragment.getRoom(), 80.0F);
        // Example: screenWidth 1080, topMargin 240 (80 dp at 3x density), marginTop 300 and a 72
        // px status bar give 1080 - 240 - 300 - 72 = 468.
        fragment.bottomMargin = AppStorage.screenWidth - fragment.topMargin - marginTop - CommonUtils.getStatusBarHeight(fragment.getRoom());
        LogUtils2.verbose(VRGiftPanelFragment.TAG9, "mTopMargin = " + fragment.topMargin + " , " + fragment.bottomMargin);
        fragment.refreshTopUser();
    }
}
