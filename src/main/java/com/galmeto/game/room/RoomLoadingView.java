/*
 * Loading controller for the room screen that keeps the base LoadingController behaviour, adds
 * nothing in setupView, and supplies the room's loading background drawable.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import android.view.View;
import android.view.ViewStub;

class RoomLoadingView extends LoadingController {
    final BaseRoomFragment room;

    RoomLoadingView(BaseRoomFragment room, BaseRoomFragment fragment, View root, ViewStub stub) {
        super(fragment, root, stub);
        this.room = room;
    }

    @Override
    protected void setupView(View mainView) {
    }

    @Override
    protected int getLoadingBackgroundRes() {
        return R.drawable.kk_hd_loading_bg;
    }
}
