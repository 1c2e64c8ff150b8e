/*
 * Wraps one Java-WebSocket connection for a room and tracks its lifecycle in a volatile state.
 * connect() builds a client that forwards open, message, close and error events to a
 * SocketEventHandler, telling the ConnectListener first on open. The sender object lets the send
 * thread write through whichever client is current. Outgoing text goes through the out thread, and
 * heartbeats run on a daemon timer. pause() cancels the heartbeat task, and release() tears down
 * the timer, socket, threads and listeners, after which close and error events are no longer
 * forwarded.
 */
package com.galmeto.kkcommon.socket;

import android.content.Context;

import com.galmeto.kkcommon.util.LogUtils2;

import java.net.URI;
import java.util.Timer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 房间websocket连接（Java-WebSocket，Draft_17）：收到的文本交给接收线程，发送线程经MessageSender写出，
 * 连接后定时发送心跳。
 */
public class SocketClient {

	public enum ConnectionState {
		IDLE, CONNECTING, CONNECTED, CLOSED
	}

	/** 连接建立时通知 */
	public interface ConnectListener {
		void onConnected();
	}

	/**
	 * Log tag; the constructor appends the room id, so room 42 logs as "SocketClient:42".
	 */
	String tag = "SocketClient";

	Context context;
	long roomId;
	int roomSource;

	/**
	 * Written from the library's callback thread and read by callers, hence volatile; isAlive()
	 * counts both CONNECTING and CONNECTED.
	 */
	volatile ConnectionState connectionState = ConnectionState.IDLE;
	SocketListener listener;
	SocketListener prepareListener;
	MessageInterceptor interceptor;
	InMessageThread inThread;
	OutMessageThread outThread;
	Timer timer;
	HeartbeatTask heartbeatTask;
	final MessageSender sender;

	private ConnectListener connectListener;
	private WebSocketClient webSocket;
	private String url;
	private final SocketCallback callback;

	public SocketClient(Context context, long roomId, int roomSource) {
		this.context = context;
		this.roomId = roomId;
		this.roomSource = roomSource;
		tag = tag + ":" + roomId;
		// A daemon timer, so a pending heartbeat does not keep the process alive; it is named per
		// room to tell the threads apart.
		timer = new Timer("SocketHeartbeat:" + roomId, true);
		callback = new SocketEventHandler(this);
		sender = new MessageSender() {
			@Override
			public void send(String message) {
				// Reading the field once means a release() that nulls it between the check and the
				// call cannot cause a NullPointerException; with no client the library's
				// not-connected exception is thrown instead.
				WebSocketClient ws = webSocket;
				if (ws == null) {
					throw new org.java_websocket.exceptions.WebsocketNotConnectedException();
				}
				ws.send(message);
			}
		};
	}

	public void setConnectListener(ConnectListener connectListener) {
		this.connectListener = connectListener;
	}

	/**
	 * 监听交给已建立的接收/发送线程以后的消息
	 */
	public void setListener(SocketListener listener) {
		this.listener = listener;
		if (inThread != null) {
			inThread.listener = listener;
		}
	}

	public String getUrl() {
		return url;
	}

	public void connect(String ws) {
		url = ws;
		LogUtils2.info(tag, "connect " + ws);
		try {
			// The null map sends no extra handshake headers, and 20000 is the connect timeout in
			// milliseconds; the anonymous client reads listener and webSocket when each event
			// fires, so later changes to them take effect.
			webSocket = new WebSocketClient(new URI(ws), new Draft_17(), null, 20000) {
				@Override
				public void onOpen(ServerHandshake handshake) {
					// 先通知连接（SocketManager在此挂上监听），再走进房流程
					if (connectListener != null) {
						connectListener.onConnected();
					}
					callback.onOpen();
				}

				@Override
				public void onMessage(String message) {
					callback.onMessage(message);
				}

				// after release() (leaving the room) the closing socket has no one left to tell
				@Override
				public void onClose(int code, String reason, boolean remote) {
					// With a listener the close goes to the handler; otherwise only the client
					// still installed marks the state CLOSED, so a stale client that closes after
					// a reconnect cannot overwrite the new connection's state.
					if (listener != null) {
						callback.onClose(code, reason, remote);
					} else if (SocketClient.this.webSocket == this) {
						connectionState = ConnectionState.CLOSED;
					}
				}

				@Override
				public void onError(Exception ex) {
					if (listener != null) {
						callback.onError(ex);
					}
				}
			};
			// The state turns CONNECTING before connect(), so isAlive() already holds while the
			// handshake runs; connect() returns at once and events arrive on the library's own
			// thread.
			connectionState = ConnectionState.CONNECTING;
			webSocket.connect();
		} catch (Exception e) {
			LogUtils2.error(tag, "connect failed: " + e);
			connectionState = ConnectionState.CLOSED;
			if (listener != null) {
				listener.onError(e);
			}
		}
	}

	public boolean isAlive() {
		return connectionState == ConnectionState.CONNECTING || connectionState == ConnectionState.CONNECTED;
	}

	/**
	 * Open but with its heartbeat stopped by pause(): SocketManager closes such a connection on
	 * connect, on the room's resume and on a kick-away close; a live room keeps its socket (also
	 * one whose onOpen has not yet started its heartbeat).
	 */
	public boolean isConnected() {
		return connectionState == ConnectionState.CONNECTED && paused;
	}

	/** Set by pause(). */
	boolean paused;

	/**
	 * 经发送线程发出；发送线程还没有时丢弃
	 */
	public void send(String message) {
		if (outThread != null) {
			outThread.dispatch(message);
		} else {
			LogUtils2.error(tag, "send before open: " + message);
		}
	}

	public void close() {
		// This only asks the client to close and leaves the field set, so state and listeners
		// change only through the close callback.
		if (webSocket != null) {
			webSocket.close();
		}
	}

	/**
	 * 离开房间：停止心跳（10010389 是消费计时的列表查询，不是退出；连接关闭即离开）
	 */
	public void pause() {
		// The timer is left running; only release() cancels it.
		paused = true;
		if (heartbeatTask != null) {
			heartbeatTask.cancel();
			heartbeatTask = null;
		}
	}

	public void release() {
		if (timer != null) {
			// Cancelling the timer also drops any scheduled heartbeat, and a cancelled Timer
			// cannot be reused, hence it is nulled.
			timer.cancel();
			timer = null;
		}
		heartbeatTask = null;
		// This must run while webSocket is still set, or the socket would stay open with nothing
		// left pointing at it.
		close();
		connectionState = ConnectionState.CLOSED;
		if (inThread != null) {
			// The in thread keeps its own copy of the state, so it is told of CLOSED here.
			inThread.setConnectionState(connectionState);
		}
		webSocket = null;
		inThread = null;
		outThread = null;
		// With the listener gone, later close and error events from this socket are no longer
		// forwarded to the handler.
		listener = null;
		connectListener = null;
	}
}
