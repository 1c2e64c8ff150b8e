/*
 * Runs on the push manager's executor. It starts recording to the stored URL, attaches audio
 * capture to the recorder, and starts the rate sampling on the timer.
 */
package com.galmeto.kkplugin.screen;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkplugin.room.capture.AudioRecorder;
import com.galmeto.kkplugin.util.TaskThread;

class StartRecordTask extends TaskThread.Task {

    final ScreenPushManager manager;

    StartRecordTask(ScreenPushManager player) {
        this.manager = player;
    }

    @Override
    public void execute() {
        LogUtils2.debug("ScreenCaptureLive", "=====onStartPush = " + manager.pushUrl);
        manager.recorder.startRecord(manager.pushUrl);
        // StopRecordTask sets audio capture to null, so a restart gets the singleton again.
        if (manager.audioCapture == null) {
            manager.audioCapture = AudioRecorder.getInstance();
        }
        manager.audioCapture.setEngine(manager.recorder);
        // A thread can be started only once, so start is called only while the capture thread is
        // still NEW.
        if (manager.audioCapture.getState() == Thread.State.NEW) {
            manager.audioCapture.start();
        }
        manager.scheduleSampling();
        // The first sample comes after 500 ms and then one every second.
        manager.timer.schedule(manager.sendTask, 500, 1000);
    }
}
