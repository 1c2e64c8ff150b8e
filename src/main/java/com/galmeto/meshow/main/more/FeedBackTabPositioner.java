/*
 * Runnable that marks one of the owner's four feedback tabs as selected and moves the tab
 * indicator under it. The tab index is fixed when the object is built. When run, it colours that
 * tab pink, sets the matching content hint, stores the tab as the owner's selected view, and then
 * centres the indicator under the tab using the tab's on-screen x position and width. Any index
 * other than 1, 2 or 3 is handled the same way as the product tab.
 */
package com.galmeto.meshow.main.more;

import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkplugin.R;

class FeedBackTabPositioner implements Runnable {
    final FeedBack owner;
    final int tabIndex;

    FeedBackTabPositioner(FeedBack owner, int tab) {
        this.owner = owner;
        this.tabIndex = tab;
    }

    @Override
    public void run() {
        int[] location = new int[2];
        View target = null;

        switch (tabIndex) {
            case 0:
                target = owner.productTab;
                owner.productTab.setTextColor(this.owner.getResources().getColor(R.color.kk_standard_pink));
                owner.contentEdit.setHint(com.tencent.tmgp.meshow.R.string.more_setting_feedback_product_hint);
                owner.selectedTabView = owner.productTab;
                break;
            case 1:
                target = owner.appTab;
                owner.appTab.setTextColor(this.owner.getResources().getColor(R.color.kk_standard_pink));
                owner.contentEdit.setHint(com.tencent.tmgp.meshow.R.string.more_setting_feedback_app_hint);
                owner.selectedTabView = owner.appTab;
                break;
            case 2:
                target = owner.otherTab;
                owner.otherTab.setTextColor(this.owner.getResources().getColor(R.color.kk_standard_pink));
                owner.contentEdit.setHint(com.tencent.tmgp.meshow.R.string.more_setting_feedback_other_hint);
                owner.selectedTabView = owner.otherTab;
                break;
            // The recharge tab sets no hint, so the content field keeps whatever hint the previous
            // selection left.
            case 3:
                target = owner.rechargeTab;
                owner.rechargeTab.setTextColor(this.owner.getResources().getColor(R.color.kk_standard_pink));
                owner.selectedTabView = owner.rechargeTab;
                break;
            // Unknown indices, such as -1 or 4, fall back to the product tab, so some tab is
            // always highlighted.
            default:
                target = owner.productTab;
                owner.productTab.setTextColor(this.owner.getResources().getColor(R.color.kk_standard_pink));
                owner.contentEdit.setHint(com.tencent.tmgp.meshow.R.string.more_setting_feedback_product_hint);
                owner.selectedTabView = owner.productTab;
                break;
        }

        if (target != null) {
            target.getLocationOnScreen(location);
            int start = location[0];
            int width = target.getWidth();
            // A tab that has not been measured yet reports width 0, so a third of the stored base
            // width is used instead. For example, a base width of 1080 gives 360.
            if (width == 0) {
                width = AppStorage.baseWidth / 3;
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.tabIndicator.getLayoutParams();
            // Centres the indicator under the tab. For example, a tab at x 360 that is 360 wide,
            // with a 120-wide indicator, gives 360 + (360 - 120) / 2 = 480.
            params.leftMargin = start + (width - params.width) / 2;
            owner.tabIndicator.setLayoutParams(params);
            // The selected index is recorded only after the indicator has been placed.
            owner.selectedTab = tabIndex;
        }
    }
}
