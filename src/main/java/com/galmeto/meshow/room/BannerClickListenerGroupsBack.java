/*
 * Sends the groups page's title-bar back button to the page's own back handling, so both paths
 * behave the same.
 */
package com.galmeto.meshow.room;

import android.view.View;

/**
 * 群列表页标题栏的返回键：按返回键处理（带退出动画）。
 */
class BannerClickListenerGroupsBack implements View.OnClickListener {
    final RoomGroups owner;

    BannerClickListenerGroupsBack(RoomGroups owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onBackPressed();
    }
}
