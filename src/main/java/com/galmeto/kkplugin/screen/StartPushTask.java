/*
 * Queued task that creates the push engine with its parameters on the push manager's executor.
 */
package com.galmeto.kkplugin.screen;

import com.galmeto.kkplugin.util.TaskThread;

class StartPushTask extends TaskThread.Task {

    final ScreenPushManager manager;

    StartPushTask(ScreenPushManager player) {
        this.manager = player;
    }

    @Override
    public void execute() {
        manager.createPusher();
    }
}
