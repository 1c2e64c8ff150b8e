/*
 * Tap handler that requests fixed landscape orientation for the panel's activity; that orientation
 * stays until another one is requested.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.content.pm.ActivityInfo;
import android.view.View;

class OrientationClickListener implements View.OnClickListener {
    final PersonalVideoPanel owner;

    OrientationClickListener(PersonalVideoPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onClick(View view) {
        owner.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
