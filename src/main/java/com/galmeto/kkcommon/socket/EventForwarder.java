/*
 * Relays the client's connected event: it first fires the manager's pending ready callback so the
 * listener gets installed, then notifies the manager's connect listener.
 */
package com.galmeto.kkcommon.socket;

class EventForwarder implements SocketClient.ConnectListener {
    final SocketManager socketManager;

    EventForwarder(SocketManager socketManager) {
        this.socketManager = socketManager;
    }


    @Override
    public void onConnected() {
        if (socketManager.readyCallback != null) {
            socketManager.readyCallback.onReady();
        }
        if(socketManager.connectListener !=null){
            socketManager.connectListener.onConnected();
        }
    }
}
