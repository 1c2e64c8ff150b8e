/*
 * When a MediaPlayer finishes, marks the owning AudioPlayer COMPLETE under its lock, passes the
 * finished url to each registered playback listener, then clears the url after all listeners have
 * seen it.
 */
package com.galmeto.meshow.news.chat;

import android.media.MediaPlayer;

import com.galmeto.kkcommon.util.LogUtils2;

class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
	final AudioPlayer owner;
	
	AudioCompletionListener(AudioPlayer player) {
		owner = player;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		synchronized (owner.lock) {
			LogUtils2.debug(AudioPlayer.TAG, "onCompletion >> " + owner.url);
			owner.state = AudioPlayer.PlayState.COMPLETE;
			
			// 通知播放完毕
			for (AudioPlayer.PlaybackListener listener: owner.listeners) {
				listener.onPlayComplete(owner.url);
			}
			owner.url = null;
		}

	}
}
