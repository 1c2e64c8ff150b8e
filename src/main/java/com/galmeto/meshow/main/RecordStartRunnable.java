/*
 * Starts a MediaRecorder for a VoiceRecorder on a background thread, writing microphone audio as
 * narrowband AMR to a new file in the app's audio directory. It fills in the recorder's
 * mediaRecorder, recordPath and startTime fields while holding the recorder's lock, and on success
 * posts SHOW_CANCEL_UI so the handler thread switches the popup to its recording look and starts
 * the elapsed-time ticks.
 */
package com.galmeto.meshow.main;

import android.annotation.TargetApi;
import android.media.MediaRecorder;
import android.os.Build;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.LogUtils2;

import java.io.File;

class RecordStartRunnable implements Runnable {
    final VoiceRecorder recorder;

    /**
     * Creates a runnable that starts recording for the given recorder.
     */
    RecordStartRunnable(VoiceRecorder task) {
        this.recorder = task;
    }

    /**
     * Runs off the main thread. Any failure while preparing or starting is logged and the
     * recorder released, so startTime stays 0 and no SHOW_CANCEL_UI is posted.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    @Override
    public void run() {
        long moment = System.currentTimeMillis();
        // Holding the lock across creation, prepare and start makes a second start wait until this
        // one has finished.
        synchronized (recorder.lock) {
            // MediaRecorder needs this order: audio source, output format, encoder, output file,
            // then prepare and start; a different order throws IllegalStateException.
            recorder.mediaRecorder = new MediaRecorder();
            recorder.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
            recorder.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            try {
                File dir = new File(AppStorage.audioDir);
                LogUtils2.info(VoiceRecorder.TAG, "recordeDir->" + dir.getAbsolutePath());
                dir.mkdirs();
                // The file name is the current millisecond time plus ".amr", giving a path like
                // <audioDir>/<millis>.amr, so each start gets a new file.
                recorder.recordPath = dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".amr";
                recorder.mediaRecorder.setOutputFile(recorder.recordPath);
                LogUtils2.info(VoiceRecorder.TAG, "start to record:prepare id=" + Thread.currentThread().getName());
                recorder.mediaRecorder.prepare();
                LogUtils2.info(VoiceRecorder.TAG, "start to record:start id=" + Thread.currentThread().getName());
                recorder.mediaRecorder.start();
                LogUtils2.info(VoiceRecorder.TAG, "start to record:after start id=" + Thread.currentThread().getName());
                // startTime is set only after start succeeds, because stopRecord treats 0 as never
                // started.
                recorder.startTime = System.currentTimeMillis();
                LogUtils2.info(VoiceRecorder.TAG, "init the recorder need->" + (System.currentTimeMillis() - moment));
                recorder.postStateMessage(VoiceRecorder.SHOW_CANCEL_UI);
            } catch (Exception e) {
                LogUtils2.error(VoiceRecorder.TAG, "start to record:" + e.toString());
                recorder.mediaRecorder.release();
            }
        }
    }
}
