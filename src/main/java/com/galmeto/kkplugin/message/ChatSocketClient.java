/*
 * Adapts a Java-WebSocket client to the smaller ClientListener interface. Each of the four socket
 * callbacks is forwarded only while a listener is set, and the handshake object is dropped on the
 * way.
 */
package com.galmeto.kkplugin.message;

import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

public class ChatSocketClient extends WebSocketClient {

	private ClientListener listener;

	public ChatSocketClient(String endPoint, int timeout) throws URISyntaxException {
		// Uses the RFC 6455 draft, no extra headers and the given connect timeout in milliseconds.
		super(new URI(endPoint), new Draft_17(), null, timeout);
	}

	public void setListener(ClientListener listener) {
		this.listener = listener;
	}

	void release() {
		// The listener is cleared before closing, so the close event this call triggers is not
		// passed on.
		listener = null;
		close();
	}

	@Override
	public void onMessage(String data) {
		if (listener != null)
			listener.onMessage(data);
	}

	@Override
	public void onError(Exception ex) {
		if (listener != null)
			listener.onError(ex);
	}

	@Override
	public void onOpen(ServerHandshake handshake) {
		if (listener != null)
			listener.onOpen();
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {
		if (listener != null)
			listener.onClose(code, reason, remote);
	}

}
