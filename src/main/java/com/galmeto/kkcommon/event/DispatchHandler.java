/*
 * Delivers each what == 1 message from ImDispatcher to every registered ImEventListener on this
 * handler's thread. It iterates the listener map while holding the dispatcher's lock, so register,
 * unregister and post wait until all listeners have returned.
 */
package com.galmeto.kkcommon.event;

import android.os.Handler;
import android.os.Message;

import com.galmeto.kkcommon.event.model.XmppMessage;

import java.util.Iterator;
import java.util.Map;

class DispatchHandler extends Handler {

	final ImDispatcher owner;

	DispatchHandler(ImDispatcher owner) {
		this.owner = owner;
	}

	@Override
	public void dispatchMessage(Message msg) {
		if (msg.what == 1) {
			synchronized (owner.lock) {
				if (!owner.callbacks.isEmpty()) {
					Iterator iterator = owner.callbacks.entrySet().iterator();
					while (iterator.hasNext()) {
						Map.Entry entry = (Map.Entry) iterator.next();
						ImEventListener returnCallback = (ImEventListener) entry.getValue();
						returnCallback.onImEvent((XmppMessage) msg.obj);
					}
				}
			}

		}

	}

}
