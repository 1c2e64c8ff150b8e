package com.galmeto.kkplugin.screen;

import com.galmeto.kkplugin.util.TaskThread;

/**
 * Queued task that releases the push manager's recorder, audio capture and task thread on the
 * manager's executor.
 */
class ReleaseTask extends TaskThread.Task {
    final ScreenPushManager manager;
    ReleaseTask(ScreenPushManager pusher) {
        manager = pusher;
    }

    @Override
    public void execute() {
        manager.releaseResources();
    }
}
