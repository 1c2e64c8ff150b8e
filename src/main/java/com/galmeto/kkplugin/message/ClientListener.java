/*
 * Receives the socket events that ChatSocketClient forwards, without the handshake object.
 */
package com.galmeto.kkplugin.message;

public interface ClientListener {
	void onOpen();
	void onClose(int code, String reason, boolean remote);
	void onError(Exception ex);
	void onMessage(String data);
}
