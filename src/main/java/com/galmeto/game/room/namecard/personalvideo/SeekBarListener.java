/*
 * Only user drags act; progress set from code reports fromUser false and is ignored, so setting
 * the bar from code never seeks.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.widget.SeekBar;

/**
 * A drag on the landscape seek bar moves the video and the danmaku to the new position.
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final VideoControlPanel owner;

	SeekBarListener(VideoControlPanel panel) {
		this.owner = panel;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			// The same progress value goes to the surface and, widened to long, to the playback
			// listener, so both must use the bar's units.
			owner.surface.seekTo(progress);
			if (owner.playbackListener != null) {
				owner.playbackListener.seekTo((long) progress);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
