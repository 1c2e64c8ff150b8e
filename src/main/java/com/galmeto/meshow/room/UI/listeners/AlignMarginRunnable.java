/*
 * Places the tab indicator view under one tab by setting its left margin from that tab's on-screen
 * x position and width. A tab that has not been measured yet gets an estimated width instead.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.CommonUtils;

class AlignMarginRunnable implements Runnable {
    final /* synthetic */ AbstractRoomFragment activity;
    final /* synthetic */ int viewIndex;

    AlignMarginRunnable(AbstractRoomFragment activity, int i) {
        this.activity = activity;
        this.viewIndex = i;
    }

    @Override
    public void run() {
        int[] loc = new int[2];
        View v;
        // Index 0, and any index other than 2 or 3 (including 1), uses tabPub.
        switch (this.viewIndex) {
            case 0:
                v = activity.tabPub;
                break;
            case 2:
                v = activity.tabViewer;
                break;
            case 3:
                v = activity.tabMore;
                break;
            default:
                v = activity.tabPub;
                break;
        }
        if (v != null) {
            v.getLocationOnScreen(loc);
            int receiverX = loc[0];
            int actualWidth = v.getWidth();
            // A zero width means the tab is not measured yet. The estimate is a quarter of
            // AppStorage.baseWidth minus 70 dp, using integer division.
            if (actualWidth == 0) {
                actualWidth = (AppStorage.baseWidth - (CommonUtils
                        .dpToPx(activity.getRoom(), 70.0F)))
                        / 4;
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.tabIndexView
                    .getLayoutParams();
            // Centres the indicator in the tab: a tab at x=100 with width 200 and an indicator 40
            // wide gives (200 - 40) / 2 + 100 = 180.
            lp.leftMargin = (actualWidth - lp.width) / 2 + receiverX;
            activity.tabIndexView.setLayoutParams(lp);
        }
    }
}
