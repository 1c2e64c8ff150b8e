/*
 * Toggles playback for the portrait panel's play button. Pausing shows the play icon, removes
 * pending message 16 and pauses the progress listener. Playing enables the seek bar, shows the
 * pause icon, posts message 16 and resumes the listener. If play fails on an idle surface, the
 * activity is asked to load the node's file URL joined with its file name.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.os.Message;
import android.view.View;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.util.LogUtils2;

class PlayButtonListener implements View.OnClickListener {
	final PersonalVideoPanel player;

	PlayButtonListener(PersonalVideoPanel activity) {
		this.player = activity;
	}

	@Override
	public void onClick(View v) {

		if (player.surface.isPlaying()) {
			if (player.surface.pause()) {
				player.playIcon.setImageResource(R.drawable.kk_video_v_play);
				player.handler.removeMessages(16);
				player.progressListener.pause();
			}
		} else {
			LogUtils2.verbose(player.TAG, "playBtn onClick, player state : "
					+ player.surface.getState());
			if (player.surface.play()) {
				player.seekBar.setEnabled(true);
				player.playIcon.setImageResource(R.drawable.kk_video_v_pause);
				// The hasMessages check keeps at most one pending 16, so repeated taps do not
				// queue duplicates.
				if (!player.handler.hasMessages(16)) {
					Message message = player.handler
							.obtainMessage(16);
					player.handler.sendMessage(message);
				}
				player.progressListener.resume();
			} else {
				// Only the Idle state triggers a reload; other failed starts change nothing.
				if (player.surface.getState() == VideoSurface.PlaybackState.Idle) {
					if (player.videoNode != null && player.videoNode.getFileUrl() != null
							&& player.videoNode.getFileName() != null) {
						((PersonalVideo) player.activity).playVideo(player.videoNode
								.getFileUrl() + player.videoNode.getFileName());
					}
				}
			}
		}
	}
}
