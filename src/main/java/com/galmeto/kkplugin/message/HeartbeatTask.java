/*
 * Runs as a TimerTask: each run builds a heartbeat message, logs it at error level and hands it to
 * the manager's message thread.
 */
package com.galmeto.kkplugin.message;

import com.galmeto.kkcommon.util.LogUtils2;

import java.util.TimerTask;

class HeartbeatTask extends TimerTask {

    final SocketManager manager;

    HeartbeatTask(SocketManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        final String msg = MessageBuilder.buildHeartbeatMsg();
        LogUtils2.error("SocketMessageManager","==918918 HeartbeatMsg  msg = "+ msg);

        // A run while messageThread is null sends nothing.
        if (manager.messageThread != null) {
            manager.messageThread.dispatch(msg);
        }
    }
}
