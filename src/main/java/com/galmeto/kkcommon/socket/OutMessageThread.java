/*
 * Sends outgoing strings through a MessageSender at background priority. A null message or a
 * missing sender is dropped silently. If the websocket is not connected, the failure is reported
 * as onCountUpdated(101, tag), with the tag parsed from the unsent JSON.
 */
package com.galmeto.kkcommon.socket;

import android.content.Context;
import android.os.Process;

import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;
import com.galmeto.kkcommon.util.LogUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class OutMessageThread extends MessageThread {

	private MessageSender sender;
	private MessageListener2 listener;
	private Context context;

	public OutMessageThread(Context context, MessageListener2 listener, MessageSender sender) {
		threadName = "MessageOutThread";
		this.sender = sender;
		this.listener = listener;
		this.context = context;
	}

	@Override
	protected void process(final String msg) {
		LogUtils2.info(threadName, "doTask->" + msg);

		if (msg == null || sender == null) {
			return;
		}

		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		try {
			sender.send(msg);
		} catch (org.java_websocket.exceptions.WebsocketNotConnectedException e) {
			e.printStackTrace();

			if (listener != null) {
				JSONObject dataObject = null;
				try {
					dataObject = new JSONObject(msg);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				int tag = MessageTagParser.parseTag(dataObject);
				listener.onCountUpdated(101, tag);
			}
		}
	}
}
