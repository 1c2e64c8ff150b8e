/*
 * Restarts the live session after the connection drops. The manager's reconnect count is reset if
 * the previous reconnect was more than a minute ago.
 */
package com.galmeto.kkplugin.screen;

class ReconnectRunnable implements Runnable {
    final ManagerMessageHandler handler;
    ReconnectRunnable(ManagerMessageHandler managerMessageHandler) {
        this.handler = managerMessageHandler;
    }

    @Override
    public void run() {
        handler.manager.restartLive();
        // Example: if the last reconnect was 90 s ago, the count goes back to 0. A lastTimestamp
        // of 0 also resets it on the first run.
        if (System.currentTimeMillis() - handler.manager.lastTimestamp > 60 * 1000) {
            handler.manager.reconnectCount = 0;
        }
        handler.manager.lastTimestamp = System.currentTimeMillis();
    }
}
