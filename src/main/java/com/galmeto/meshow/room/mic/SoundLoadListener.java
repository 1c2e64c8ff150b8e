/*
 * Posts a SoundPlayRunnable for each sound-load callback, so the sound plays and the toast shows
 * on the handler's thread.
 */
package com.galmeto.meshow.room.mic;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
	final MicEventListener owner;

	SoundLoadListener(MicEventListener owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		owner.owner.handler.post(new SoundPlayRunnable(this, soundPool, sampleId));
	}
}
