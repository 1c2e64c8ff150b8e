/*
 * Captures microphone PCM on its own thread, at 44100 Hz, stereo, 16-bit. Each buffer read is
 * pushed to a PushEngine with a timestamp and then fed to a smoothed 0–100 volume level. The
 * constructor creates the AudioRecord and sets recording. run loops until stopRecording clears
 * that flag, then stops and releases the recorder.
 */
package com.galmeto.meshow.room.mic;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;

import com.galmeto.engine.push.PushEngine;
import com.galmeto.kkcommon.util.LogUtils2;

class AudioRecorder extends Thread {
	private static String tag = "MAudioRecord";
	private static AudioRecorder instance = null;
	private AudioRecord audioRecord;
	private int sampleRate = 44100;
	private int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
	private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	private int bufferMultiplier = 10;
	private int readBufferSize = 8192;
	private int minBufferSize = 0;
	private boolean recording = false;
	private boolean paused = false;
	private PushEngine pushEngine = null;
	protected byte[] buffer;
	private int volumeLevel = 0;
	private VolumeListener volumeListener = null;

	/**
	 * With a null pushEngine no AudioRecord is created, so run ends in its catch block without
	 * recording. The capture buffer is ten times the platform minimum.
	 */
	public AudioRecorder(PushEngine pushEngine) {
		minBufferSize = AudioRecord.getMinBufferSize(sampleRate,	channelConfig, audioFormat);
		if (pushEngine != null) {
			audioRecord = new AudioRecord(AudioSource.MIC, sampleRate,	channelConfig, audioFormat, minBufferSize* this.bufferMultiplier);
		}
		this.recording = true;
		this.buffer = new byte[readBufferSize];
		this.pushEngine = pushEngine;
		instance = this;
	}

	public void stopRecording() {
		this.paused = false;
		// This interrupts whichever thread calls it. The capture loop ends when it next checks
		// recording.
		Thread.currentThread().interrupt();
		this.recording = false;
	}

	@Override
	public void run() {
		try {
			final int state=audioRecord.getRecordingState();
			LogUtils2.debug("start", "start audio record state = " + state);
			// Capture starts only from the stopped state; any other state just logs and the thread
			// ends.
			if (state ==AudioRecord.RECORDSTATE_STOPPED) {
				audioRecord.startRecording();
				LogUtils2.debug(tag,"----------------------------AudioRecord is start------------------------------------");
				while (recording) {
					synchronized (this) {
						while (this.paused)
							this.wait();
					}
					// Each read takes up to 8192 bytes. At 44100 Hz × 2 channels × 2 bytes (176400
					// bytes/s), that is about 46 ms of audio.
					int length = audioRecord.read(this.buffer, 0, readBufferSize);
					if (length > 0 && pushEngine != null) {
						LogUtils2.debug("thread", "-------------------------------run length = "+ length);
						pushEngine.pushAudioData(buffer, length,System.currentTimeMillis());
						updateVolume(buffer, length);
					}
				}
				audioRecord.stop();
				audioRecord.release();
				audioRecord = null;
				buffer = null;
				LogUtils2.debug(tag,"----------------------------AudioRecord is stop------------------------------------");
			} else {
				LogUtils2.debug(tag, "AudioRecord initialized is Error!!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateVolume(byte[] in, int length) {
		int index = 0;
		int lastVolume = 0;
		short sample = 0;
		int delta = 8;
		// Builds each sample from a byte pair, with the second byte shifted into the high half. It
		// keeps the peak absolute value.
		while (index < (length >> 1)) {
			sample = (short) ((in[2 * index]) + (in[2 * index + 1] << 8)); // short 2 byte

			if (sample < 0) {
				sample = (short) (-sample);
			}
			if (lastVolume < sample) {
				lastVolume = sample;
			}
			// Steps four samples (eight bytes) at a time, so only a subset of samples is checked.
			index += delta >> 1;
		}
		// Maps the peak to 0–99, since 32767 * 100 >> 15 = 99. It is then averaged with the
		// previous level: 40 and 80 give 60.
		lastVolume = lastVolume * 100 >> 15;
		volumeLevel = (volumeLevel + lastVolume) >> 1;
		volumeLevel = Math.max(0, volumeLevel);
		volumeLevel = Math.min(100, volumeLevel);
		if (volumeListener != null) {
			volumeListener.onVolumeChanged(volumeLevel);
		}
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public int getChannelConfig() {
		return channelConfig;
	}

	public interface VolumeListener {
		void onVolumeChanged(int volume);
	}
}
