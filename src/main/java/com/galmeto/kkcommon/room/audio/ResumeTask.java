/*
 * Task that AudioFocusManager.scheduleResumeTask posts to CallbackRegistry, tagged with the fixed
 * request code -65513.
 */
package com.galmeto.kkcommon.room.audio;

import com.galmeto.kkcommon.http.task.request.NullUrlTask;

class ResumeTask extends NullUrlTask {
    final AudioFocusManager owner;
    ResumeTask(AudioFocusManager owner) {
        this.owner = owner;
    }
    @Override
    public int getRequestCode() {
        return -65513;
    }
}
