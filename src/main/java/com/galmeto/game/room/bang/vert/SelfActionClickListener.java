/*
 * Forwards a tap on its view to the VertfullInfoView's onFollowClick and does nothing else.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

class SelfActionClickListener implements View.OnClickListener {

    final VertfullInfoView view;

    SelfActionClickListener(VertfullInfoView vertfullInfoView) {
        view = vertfullInfoView;
    }

    @Override
    public void onClick(View v) {
        view.onFollowClick();
    }

}
