/*
 * Runs the deferred step of SocketManager.setListener: when called, it hands the manager's stored
 * listener to the manager's current connection.
 */
package com.galmeto.kkcommon.socket;

class DeferredRegistration implements SocketManager.ReadyCallback {
    final SocketManager socketManager;

    DeferredRegistration(SocketManager socketManager) {
        this.socketManager = socketManager;
    }


    @Override
    public void onReady() {
        socketManager.connection.setListener(socketManager.listener);
    }
}
