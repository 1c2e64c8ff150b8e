/*
 * Owns one SocketClient per room connection and configures it before connecting: it attaches an
 * EventForwarder for connect events and copies in the interceptor. A listener set before the
 * client is alive is held, then installed by DeferredRegistration when EventForwarder reports the
 * connection, after which the connect listener is told. Setters return this for chaining.
 */
package com.galmeto.kkcommon.socket;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.util.LogUtils2;

public class SocketManager {
    SocketClient connection;
    /**
     * Set only by setListener when no live connection exists; EventForwarder fires it on each
     * connect and never clears it.
     */
    ReadyCallback readyCallback;
    SocketListener listener;
    SocketClient.ConnectListener connectListener;
    MessageInterceptor interceptor;
    public SocketManager setConnectListener(SocketClient.ConnectListener connectListener){
        this.connectListener = connectListener;
        return this;
    }

    /**
     * Given to every client this manager builds; it sees each parsed message before dispatch.
     */
    public SocketManager setInterceptor(MessageInterceptor interceptor){
        this.interceptor = interceptor;
        return this;
    }

    private Context context;

    public SocketManager(){

    }

    public SocketManager(Context context){
        this.context = context;
    }


    public SocketManager send(String send) {
        if(connection !=null){
            connection.send(send);
        }
        return this;
    }

    public SocketManager connect(long roomId, int roomSource, String ws) {
        LogUtils2.debug("roomlife","socket connect... \n ws = "+ws+ "roomSource = "+roomSource + " roomid " + roomId);
        // Non-positive room ids are ignored, and no client is created.
        if (roomId > 0) {
            // A fresh client is built only when none exists or the current one is not alive; the
            // interceptor is copied in before connect so it sees the first message.
            if (connection == null || !connection.isAlive()) {
                connection = new SocketClient(context, roomId, roomSource);
                connection.setConnectListener(new EventForwarder(this));
                connection.interceptor = interceptor;
                connection.connect(ws);
            } else if (connection.isConnected()) {
                connection.close();
            }
        }
        return this;
    }

    public SocketManager close(boolean isKickAway) {
        if (!isKickAway) {
            connection.close();
        } else {
            if (connection.isConnected()) {
                connection.close();
            }
        }
        return this;
    }

    /**
     * True once a client with a non-empty URL exists, regardless of the client's own isConnected
     * state.
     */
    public boolean isConnected(){
        return (connection != null && !TextUtils.isEmpty(connection.getUrl()));
    }

    public SocketManager setListener(SocketListener listener) {
        // The first listener stored is kept; later calls only reinstall it on the connection.
        if (this.listener == null) {
            this.listener = listener;
        }
        if (connection != null && connection.isAlive()) {
            connection.setListener(this.listener);
        }else {
            // registered once the connection reports it is connected
            readyCallback = new DeferredRegistration(this);
        }
        return this;
    }

    public void closeIfConnected() {
        if (connection != null && connection.isConnected()) {
            close(true);
        }
    }

    public void release() {
        if (connection != null) {
            connection.release();
            // Clearing the field makes the next connect build a new client.
            connection = null;
        }
    }

    public void pause() {
        if (connection != null) {
            connection.pause();
        }
    }

    interface ReadyCallback {
        void onReady();
    }
}
