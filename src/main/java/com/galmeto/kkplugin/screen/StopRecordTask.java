/*
 * Stops recording, stops and drops the audio capture, and resets rate sampling on the push
 * manager's executor.
 */
package com.galmeto.kkplugin.screen;

import com.galmeto.kkplugin.util.TaskThread;

class StopRecordTask extends TaskThread.Task {
    final ScreenPushManager manager;
    StopRecordTask(ScreenPushManager pusher) {
        manager = pusher;
    }

    @Override
    public void execute() {
        if (manager.recorder != null) {
            manager.recorder.stopRecord();
        }
        if (manager.audioCapture != null) {
            manager.audioCapture.stopRecording();
            // Dropping the reference makes the next StartRecordTask get the audio singleton again.
            manager.audioCapture = null;
        }
        manager.stopSampling();
    }
}
