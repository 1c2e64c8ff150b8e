/*
 * On each timer run, builds a fresh version message and hands it to the client's outbound thread,
 * doing nothing while that thread is still null.
 */
package com.galmeto.kkcommon.socket;

import java.util.TimerTask;

/** 定时通过发送线程发送心跳消息 */
class HeartbeatTask extends TimerTask {
	final SocketEventHandler connection;

	HeartbeatTask(SocketEventHandler connection) {
		this.connection = connection;
	}

	@Override
	public void run() {
		String message = MessageBuilder.versionMessage();
		if (connection.client.outThread == null) {
			return;
		}
		if (message != null) {
			connection.client.outThread.dispatch(message);
		}
	}
}
