/*
 * Reacts to audio focus changes for its AudioFocusManager: every change is logged, and only
 * AUDIOFOCUS_LOSS clears owner.focusGained and schedules an AbandonTask. Transient losses and
 * gains change nothing.
 */
package com.galmeto.kkcommon.room.audio;

import android.media.AudioManager;

import com.galmeto.kkcommon.util.LogUtils2;

class FocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    FocusChangeListener(AudioFocusManager owner) {
        this.owner = owner;
    }

    final AudioFocusManager owner;

    @Override
    public void onAudioFocusChange(int focusChange) {
        LogUtils2.debug(AudioFocusManager.TAG, "onAudioFocusChange==" + focusChange);
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                owner.focusGained = false;
                owner.scheduleAbandonTask();
                break;
        }
    }
}
