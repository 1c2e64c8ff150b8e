/*
 * Main-thread handler behind the panel's progress loop and playback error reporting. Message 32
 * updates the seek bar and time text, passes the position to the danmaku controller, and sends
 * itself again after 100 ms while the surface plays. Message 33 stops playback and shows a network
 * error toast.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.os.Handler;
import android.os.Message;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.util.CommonUtils;

class ProgressHandler extends Handler {
	final VideoControlPanel owner;

	ProgressHandler(VideoControlPanel owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case (32):
				final int position = owner.surface.getCurrentPosition();
				owner.seekBar.setProgress(position);
				// The first tick after onCompletion moves the danmaku back to 0 before the flag is
				// cleared.
				if (owner.completed) {
					owner.playbackListener.seekTo(0L);
				}
				owner.completed = false;
				// Caps the time shown at the duration. If the position is 10500 and the duration
				// is 10000, the text shows 10000.
				final int pos = position > owner.surface.getDuration() ? owner.surface.getDuration() : position;
				owner.durationText.setText(BasePlayerView.formatTime(pos) + "/" + BasePlayerView.formatTime(owner.surface.getDuration()));

				if (owner.surface.isPlaying()) {
					// The chain ends when playback stops. Any code that resumes playback must send
					// message 32 again.
					sendEmptyMessageDelayed(32, 100);
				}
				if (owner.playbackListener != null) {
					owner.playbackListener.scheduleTimeUpdate(pos);
				}

				break;
			case (33):
				owner.stop();
				CommonUtils.showShortToastRes(owner.activity, R.string.kk_playback_net_err_str);
				break;
		}
	}
}
