/*
 * Timer task that posts message 9 to the recorder's handler on each run, driving the per-second
 * elapsed-time display.
 */
package com.galmeto.meshow.room;

import android.os.Message;

import java.util.TimerTask;

class ElapsedTask extends TimerTask {
	final RoomAudioRecorder owner;

	ElapsedTask(RoomAudioRecorder recorder) {
		this.owner = recorder;
	}

	@Override
	public void run() {
		Message msg = owner.handler.obtainMessage(9);
		owner.handler.sendMessage(msg);
	}
}
