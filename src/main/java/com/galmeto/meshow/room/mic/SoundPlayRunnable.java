package com.galmeto.meshow.room.mic;

import android.media.SoundPool;
import android.widget.Toast;

import com.tencent.tmgp.meshow.R;

/**
 * Plays a loaded sound once and then shows a long toast from a string resource.
 */
class SoundPlayRunnable implements Runnable {
	final SoundLoadListener owner;
	final SoundPool pool;
	final int soundId;

	SoundPlayRunnable(SoundLoadListener owner, SoundPool pool, int soundId) {
		this.owner = owner;
		this.pool = pool;
		this.soundId = soundId;
	}

	@Override
	public void run() {
		// Full left and right volume, priority 0, no loop, normal playback rate.
		pool.play(soundId, 1, 1, 0, 0, 1);
		Toast.makeText(owner.owner.owner.context, R.string.onlive_reade_tip, Toast.LENGTH_LONG).show();
	}
}
