/*
 * Bridges socket callbacks to a SocketClient by writing its shared fields. onOpen builds the
 * inbound and outbound message threads, sends the enter-room message and starts the heartbeat;
 * onMessage feeds raw text to the inbound thread; onClose and onError record the state and notify
 * the client's listener.
 */
package com.galmeto.kkcommon.socket;

import com.galmeto.kkcommon.util.LogUtils2;

/** websocket状态监听 */
class SocketEventHandler implements SocketCallback {
	final SocketClient client;
	
	SocketEventHandler(SocketClient client) {
		this.client = client;
	}
	
	@Override
	public void onOpen() {
		LogUtils2.info(client.tag, "==========1202 onOpen");
		client.connectionState = SocketClient.ConnectionState.CONNECTED;
		client.inThread = new InMessageThread(client.context, client.listener);
		client.inThread.setName("MessageInThread:" + client.roomId);
		client.inThread.setInterceptor(client.interceptor);

		// The prepare hook runs after the inbound thread exists but before the outbound thread is
		// replaced and before the enter-room message is queued.
		if (client.prepareListener != null) {
			// 这里先调用prepare内部逻辑，再进下面正常进房流程
			client.prepareListener.onPrepare();
		}

		client.outThread = new OutMessageThread(client.context, client.listener, client.sender);
		client.outThread.setName("MessageOutThread:" + client.roomId);
		client.listener.onRefresh();
		String enterRoomMessage = MessageBuilder.enterRoomMessage(client.roomId, client.roomSource);
		// The enter-room message is dispatched before the heartbeat is scheduled.
		client.outThread.dispatch(enterRoomMessage);

		// No heartbeat once release() has dropped the timer. The first heartbeat is sent at once,
		// then every 300000 ms, which is 5 minutes.
		if (client.timer != null) {
			client.heartbeatTask = new HeartbeatTask(this);
			client.timer.schedule(client.heartbeatTask, 0, 5 * 60 * 1000);
		}
	}
	
	@Override
	public void onMessage(String tMessage) {
		LogUtils2.info(client.tag, "message->" + tMessage);
		// Messages that arrive before onOpen has created the inbound thread are logged and
		// dropped.
		if (client.inThread != null) {
			client.inThread.dispatch(tMessage);
		} else {
			LogUtils2.error(client.tag, "mMsgInThread null");
		}	
	}
	
	@Override
	public void onClose(int code, String reason, boolean remote) {
		client.connectionState = SocketClient.ConnectionState.CLOSED;
		// CLOSED is copied into the inbound thread so it sees the closed state, and the listener
		// is then told through onCountUpdated.
		if (client.inThread != null) {
			client.inThread.setConnectionState(client.connectionState);
		}
		LogUtils2.error(client.tag, "918918onClose->(" + code + "," + reason + "," + remote + ")");
		client.listener.onCountUpdated(201, -1);
	}
	
	@Override
	public void onError(Exception e) {
		LogUtils2.error(client.tag, "onError:" + e);
		client.listener.onError(e);
	}
}
