/*
 * On click, unregisters the headset receiver and destroys the recognizer before handing the click
 * to the presenter's onSendClick.
 */
package com.galmeto.game.room.vr;

import android.view.View;

class VRHoriResetClickListener implements View.OnClickListener {
    final VRHoriFragment fragment;

    VRHoriResetClickListener(VRHoriFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.unregisterHeadsetReceiver();

        fragment.destroyRecognizer();
        fragment.getPresenter().onSendClick();
    }
}
