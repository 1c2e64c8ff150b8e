/*
 * Toggles playback from the play icon and keeps the icon, seek bar, tick chain and danmaku in step
 * with the result.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.os.Message;
import android.view.View;

import com.tencent.tmgp.meshow.R;

class PlayPauseClickListener implements View.OnClickListener {
	final VideoControlPanel owner;

	PlayPauseClickListener(VideoControlPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.surface.isPlaying()) {
			// The icon and ticks change only if the pause succeeds, so a failed pause leaves the
			// UI showing playback.
			if (owner.surface.pause()) {
				owner.playIcon.setImageResource(R.drawable.kk_video_v_play);
				owner.handler.removeMessages(32);
			}
		} else {
			if (owner.surface.play()) {
				// Enables the bar again after onCompletion disabled it.
				owner.seekBar.setEnabled(true);
				owner.playIcon.setImageResource(R.drawable.kk_video_v_pause);
				// The check avoids a second tick chain, for example when show has already started
				// one.
				if (!owner.handler.hasMessages(32)) {
					final Message msg = owner.handler.obtainMessage(32);
					owner.handler.sendMessage(msg);
				}
				owner.playbackListener.showDanmaku();
			} else if (owner.surface.getState() == VideoSurface.PlaybackState.Idle && owner.videoInfo != null && owner.videoInfo.getFileUrl() != null && owner.videoInfo.getFileName() != null) {
				((PersonalVideo)owner.activity).playVideo(owner.videoInfo.getFileUrl() + owner.videoInfo.getFileName());
			}
		}
	}
}
