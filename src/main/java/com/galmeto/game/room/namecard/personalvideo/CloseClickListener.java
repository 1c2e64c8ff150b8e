/*
 * Closes the hosting activity when its view is clicked, through the panel's activity reference.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final PersonalVideoPanel owner;

    CloseClickListener(PersonalVideoPanel v) {
        owner = v;
    }

    @Override
    public void onClick(View v) {
        owner.activity.finish();
    }
}
