/*
 * Click handler for the banner image: passes the controller's activity and a fixed label to f.a,
 * then asks the controller to open the banner page.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

import com.e.a.f;

class BannerClickListener implements View.OnClickListener {
    final BannerHandler handler;

    BannerClickListener(BannerHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        f.a(handler.controller.activity, "room_activity_click");
        handler.controller.openBanner(handler.controller.activity);
    }
}
