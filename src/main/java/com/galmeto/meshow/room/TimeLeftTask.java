/*
 * Timer task that posts message 7 to the recorder's handler on each run, driving the countdown to
 * the recording limit.
 */
package com.galmeto.meshow.room;

import android.os.Message;

import java.util.TimerTask;

class TimeLeftTask extends TimerTask {
	final RoomAudioRecorder owner;

	TimeLeftTask(RoomAudioRecorder recorder) {
		this.owner = recorder;
	}

	@Override
	public void run() {
		Message msg = owner.handler.obtainMessage(7);
		owner.handler.sendMessage(msg);
	}
}
