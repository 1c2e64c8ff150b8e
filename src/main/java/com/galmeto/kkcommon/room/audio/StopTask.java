/*
 * Task that AudioFocusManager.scheduleStopTask posts to CallbackRegistry, tagged with the fixed
 * request code -65512.
 */
package com.galmeto.kkcommon.room.audio;

import com.galmeto.kkcommon.http.task.request.NullUrlTask;

class StopTask extends NullUrlTask {
    final AudioFocusManager owner;
    StopTask(AudioFocusManager owner) {
        this.owner = owner;
    }
    @Override
    public int getRequestCode() {
        return -65512;
    }
}
