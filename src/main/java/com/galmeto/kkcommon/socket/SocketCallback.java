/*
 * Receives the four websocket events that SocketClient forwards from its Java-WebSocket client.
 */
package com.galmeto.kkcommon.socket;

/** websocket连接事件回调 */
public interface SocketCallback {

	void onOpen();

	void onMessage(String message);

	void onClose(int code, String reason, boolean remote);

	void onError(Exception e);
}
