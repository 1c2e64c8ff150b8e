/*
 * Background runnable that builds, configures and starts the MediaRecorder for a
 * RoomAudioRecorder, writing AMR narrow-band audio to a new file under the app's audio directory.
 * On success it stamps the owner's start time and posts message 3 through sendRecordMessage, so
 * the panel switches to its recording view on the handler's thread.
 */
package com.galmeto.meshow.room;

import android.annotation.TargetApi;
import android.media.MediaRecorder;
import android.os.Build;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.LogUtils2;

import java.io.File;

class RecordStartTask implements Runnable {
	final RoomAudioRecorder owner;

	RecordStartTask(RoomAudioRecorder recorder) {
		this.owner = recorder;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	public void run() {
		long time = System.currentTimeMillis();
		// 加锁保证只有一个线程来访问,防止启动多个
		synchronized (owner.lock) {
			owner.recorder = new MediaRecorder();
			owner.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			// 设置录制的格式，要求setAudioEncoder在它后面才能设置不然的话会报错
			owner.recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			owner.recorder
					.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			// 文件保存路径,文件名 文件编码
			try {
				File recordeDir = new File(AppStorage.audioDir);
				LogUtils2.info(RoomAudioRecorder.TAG, "recordeDir->"
						+ recordeDir.getAbsolutePath());
				// 如果目录不存在，创建目录
				recordeDir.mkdirs();
				owner.filePath = recordeDir.getAbsolutePath()
						+ "/" + System.currentTimeMillis()
						+ ".amr";
				owner.recorder.setOutputFile(owner.filePath);
				LogUtils2.info(RoomAudioRecorder.TAG, "start to record:prepare id="
						+ Thread.currentThread().getName());
				owner.recorder.prepare();// 准备
				LogUtils2.info(RoomAudioRecorder.TAG, "start to record:start id="
						+ Thread.currentThread().getName());
				owner.recorder.start(); // 记录开始。
				LogUtils2.info(RoomAudioRecorder.TAG, "start to record:after start id="
						+ Thread.currentThread().getName());
				// startTime is stamped only after start() returns, so stopRecord's duration leaves
				// out prepare time, and a zero startTime means the recorder never started.
				owner.startTime = System.currentTimeMillis();
				LogUtils2.info(RoomAudioRecorder.TAG, "init the recorder need->"
						+ (System.currentTimeMillis() - time));
				owner.sendRecordMessage(3);
			} catch (Exception e) {
				LogUtils2.error(RoomAudioRecorder.TAG, "start to record:" + e.toString());
				// On any failure the recorder is released but startTime is not set, so stopRecord
				// skips its stop sequence and message 3 is never posted for this attempt.
				owner.recorder.release();
			}
		}
	}
}
