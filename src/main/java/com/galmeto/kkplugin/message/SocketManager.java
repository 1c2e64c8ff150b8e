/*
 * Keeps one chat socket for a room and moves its traffic between threads. Received text goes
 * through MessageDispatchThread. Outgoing text goes through an anonymous MessageThread bound to
 * the client that was open when it was built. A daemon Timer runs HeartbeatTask while the socket
 * is open. connect must come first; onOpen then queues the room entry and starts the heartbeat.
 * onClose, stop and releaseClient all set state CLOSED, cancel the timer and drop messageThread,
 * so later sends are only logged. needReconnect records failed or lost connections for a caller to
 * poll.
 */
package com.galmeto.kkplugin.message;

import android.content.Context;

import com.galmeto.kkcommon.util.LogUtils2;

import java.io.IOException;
import java.util.Timer;

/**
 * The anchor's room socket: one ChatSocketClient per connect, incoming messages through
 * MessageDispatchThread to the RoomMessageListener, outgoing ones through messageThread, and a
 * heartbeat while the socket is open. On open it enters the room.
 */
public class SocketManager implements ClientListener {
    private static final String TAG = "SocketMessageManager";
    private static final int CONNECT_TIMEOUT = 20000;
    /**
     * 5 * 60 * 1000 = 300000 ms, five minutes. It is both the first delay and the period, so the
     * first heartbeat goes out five minutes after open, not at once.
     */
    private static final long HEARTBEAT_PERIOD = 5 * 60 * 1000L;

    public enum SocketState {
        CONNECTING, CONNECTED, CLOSED
    }

    private final Context context;
    private final long roomId;
    private RoomMessageListener listener;
    private ChatSocketClient client;
    private MessageDispatchThread inThread;
    // 发送线程；心跳也走这里
    MessageThread messageThread;
    private Timer timer;
    /**
     * Starts CLOSED and only onOpen sets CONNECTED; every change is copied to inThread so the
     * dispatch thread sees the same state.
     */
    private SocketState state = SocketState.CLOSED;
    /**
     * Set by a failed connect, by onError or by an unrequested close; cleared only when connect
     * starts a new attempt.
     */
    private boolean needReconnect = false;

    public SocketManager(Context context, long roomId) {
        this.context = context;
        this.roomId = roomId;
    }

    public void setListener(RoomMessageListener listener) {
        this.listener = listener;
    }

    /**
     * Drops any previous client and opens a new one to url.
     */
    public void connect(String url) {
        LogUtils2.info(TAG, "connect " + url);
        // Tears down the old client, timer and send thread first, so two clients never feed this
        // manager at once.
        releaseClient();
        // A fresh dispatch thread for each connect, given the listener held at this moment.
        inThread = new MessageDispatchThread(context, listener);
        try {
            client = new ChatSocketClient(url, CONNECT_TIMEOUT);
            client.setListener(this);
            // CONNECTING is set before connect() is called, so a close that arrives during the
            // attempt counts as unrequested in onClose.
            state = SocketState.CONNECTING;
            needReconnect = false;
            client.connect();
        } catch (Exception e) {
            LogUtils2.error(TAG, "connect failed: " + e);
            state = SocketState.CLOSED;
            // A failure to even start the attempt is reported the same way as a socket error.
            needReconnect = true;
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    @Override
    public void onOpen() {
        LogUtils2.info(TAG, "onOpen room " + roomId);
        state = SocketState.CONNECTED;
        if (inThread != null) {
            inThread.setState(state);
        }
        // Captured so the send thread keeps writing to the socket that opened, even if connect
        // later replaces client.
        final ChatSocketClient openClient = client;
        messageThread = new MessageThread() {
            @Override
            protected void process(String content) {
                if (openClient != null) {
                    try {
                        openClient.send(content);
                    } catch (Exception e) {
                        LogUtils2.error(TAG, "send failed: " + e);
                    }
                }
            }
        };
        // Entering the room is the first message queued on the new send thread.
        messageThread.dispatch(MessageBuilder.buildEnterRoomMsg(roomId, null));
        // A daemon timer, so it never keeps the process alive; stopHeartbeat cancels and forgets
        // it.
        timer = new Timer("PluginHeartbeat:" + roomId, true);
        timer.schedule(new HeartbeatTask(this), HEARTBEAT_PERIOD, HEARTBEAT_PERIOD);
    }

    @Override
    public void onMessage(String data) {
        if (inThread != null) {
            inThread.dispatch(data);
        }
    }

    @Override
    public void onError(Exception ex) {
        LogUtils2.error(TAG, "onError " + ex);
        needReconnect = true;
        if (listener != null) {
            listener.onError(ex);
        }
    }

    /**
     * A close that this side did not ask for is passed on as an error and marks a reconnect.
     */
    @Override
    public void onClose(int code, String reason, boolean remote) {
        LogUtils2.info(TAG, "onClose " + code + " " + reason + " remote=" + remote);
        // CONNECTING or CONNECTED here means nobody asked for the close. stop() and
        // releaseClient() set CLOSED before closing, so their own closes skip the error below.
        boolean wasOpen = state != SocketState.CLOSED;
        state = SocketState.CLOSED;
        if (inThread != null) {
            inThread.setState(state);
        }
        stopHeartbeat();
        messageThread = null;
        if (wasOpen) {
            needReconnect = true;
            if (listener != null) {
                listener.onError(new IOException("socket closed: " + code + " " + reason));
            }
        }
    }

    public boolean isConnected() {
        return state == SocketState.CONNECTED;
    }

    public boolean needReconnect() {
        return needReconnect;
    }

    /**
     * Sends a ready-built message; dropped when the socket is not open.
     */
    public void send(String message) {
        // messageThread exists only from onOpen until the next close, stop or connect.
        if (messageThread != null) {
            messageThread.dispatch(message);
        } else {
            LogUtils2.error(TAG, "send before open: " + message);
        }
    }

    public void sendMessage(String message) {
        send(message);
    }

    /**
     * Stops the heartbeat and closes the socket; a later connect may open it again.
     */
    public void stop() {
        // Unlike close(), this keeps the client object and the listener. CLOSED is set first, so
        // the onClose that follows reports no error.
        state = SocketState.CLOSED;
        if (inThread != null) {
            inThread.setState(state);
        }
        stopHeartbeat();
        messageThread = null;
        if (client != null) {
            client.close();
        }
    }

    /**
     * Closes and forgets the client and the listener.
     */
    public void close() {
        releaseClient();
        listener = null;
    }

    private void stopHeartbeat() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Shared teardown for connect and close. Afterwards client is null, so a later stop() closes
     * nothing.
     */
    private void releaseClient() {
        state = SocketState.CLOSED;
        if (inThread != null) {
            inThread.setState(state);
        }
        stopHeartbeat();
        messageThread = null;
        if (client != null) {
            client.release();
            client = null;
        }
    }
}
