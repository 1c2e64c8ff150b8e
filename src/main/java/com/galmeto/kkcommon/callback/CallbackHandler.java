/*
 * Runs on the Looper of the thread that created it and turns messages with what == 1 into
 * CallbackRegistry.deliver calls for the carried task. It ignores any other message, and any
 * message that arrives while the registry state is missing.
 */
package com.galmeto.kkcommon.callback;

import android.os.Handler;
import android.os.Message;

class CallbackHandler extends Handler
{
	final CallbackRegistry owner;

	CallbackHandler(CallbackRegistry callbackRegistry)
	{
		owner = callbackRegistry;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg == null || owner.lock == null || owner.callbacks == null)
			return;

		switch (msg.what)
		{
		case 1:
			synchronized (CallbackRegistry.class)
			{
				HttpTask task = (HttpTask) msg.obj;
				owner.deliver(task);
			}
			break;
		default:
			break;
		}

	}

}
