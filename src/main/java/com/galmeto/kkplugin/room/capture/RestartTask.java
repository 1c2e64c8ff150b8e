/*
 * Queued task that calls the owner's startPush when the task queue executes it.
 */
package com.galmeto.kkplugin.room.capture;

import com.galmeto.kkplugin.util.TaskThread.Task;

/**
 * 开始推流的Task
 */
class RestartTask extends Task {

    final CameraPusher owner;

    RestartTask(CameraPusher host)
    {
        super();
        owner = host;
    }

    @Override
    public void execute() {

        owner.startPush();

    }

}
