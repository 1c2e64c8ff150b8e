/*
 * Task that AudioFocusManager.scheduleAbandonTask posts to CallbackRegistry, tagged with the fixed
 * request code -65511.
 */
package com.galmeto.kkcommon.room.audio;

import com.galmeto.kkcommon.http.task.request.NullUrlTask;

class AbandonTask extends NullUrlTask {
    final AudioFocusManager owner;
    AbandonTask(AudioFocusManager owner) {
        this.owner = owner;
    }
    @Override
    public int getRequestCode() {
        return -65511;
    }
}
