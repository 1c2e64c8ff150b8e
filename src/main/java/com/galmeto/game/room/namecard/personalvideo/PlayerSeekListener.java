/*
 * Keeps the video and its comment overlay in step while the user drags the panel's seek bar. Each
 * user-made change seeks the surface and passes the same value to progressListener.seekTo.
 * Programmatic changes are ignored, and the start and stop of tracking are only logged.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.widget.SeekBar;

import com.galmeto.kkcommon.util.LogUtils2;

class PlayerSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PersonalVideoPanel owner;

    PlayerSeekListener(PersonalVideoPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        LogUtils2.verbose(owner.TAG, ">> onStopTrackingTouch");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        LogUtils2.verbose(owner.TAG, ">> onStartTrackingTouch");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progressData, boolean fromUser) {
        if (fromUser) {
            owner.surface.seekTo(progressData);
            owner.progressListener.seekTo((long) progressData);
        }
    }
}
