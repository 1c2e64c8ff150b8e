/*
 * Flips the push mute state of the live controller on each click of the voice button and keeps the
 * button in step. Button state true means sound is being pushed. Nothing happens without a
 * controller.
 */
package com.galmeto.kkplugin.room.mode;

import android.view.View;

class MicrophoneClickListener implements View.OnClickListener {
    final MobileLiveMode owner;

    MicrophoneClickListener(MobileLiveMode owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.getLiveController() != null) {
            if (owner.getLiveController().isPushMuted()) {
                owner.getLiveController().setPushMuted(false);

                owner.settingPopup.getVoiceButton().setState( true );
            } else {
                owner.getLiveController().setPushMuted(true);
                owner.settingPopup.getVoiceButton().setState( false );
            }
        }
    }
}
