/*
 * Forwards taps on the honor panel's close button to RoomHonorLayout.onHide, which does the
 * hiding.
 */
package com.galmeto.meshow.room;

import android.view.View;

/**
 * 荣誉榜标题栏的关闭键：隐藏面板并通知外层。
 */
class HonorCloseClickListener implements View.OnClickListener {
    final RoomHonorLayout owner;

    HonorCloseClickListener(RoomHonorLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onHide();
    }
}
