/*
 * A Runnable posted by deliverByKey that looks up the callback by tag only when it runs, so it
 * sees tag changes made in the meantime. A missing callback ends quietly in invokeCallback's
 * catch.
 */
package com.galmeto.kkcommon.callback;

import com.galmeto.kkcommon.http.task.request.NullUrlTask;
import com.galmeto.kkcommon.net.parser.BaseParser;

class PendingCallback implements Runnable
{
	final CallbackRegistry owner;
	final String key;
	final NullUrlTask request;

	PendingCallback(CallbackRegistry owner, String key, NullUrlTask request)
	{
		this.owner = owner;
		this.key = key;
		this.request = request;
	}

	@Override
	public void run()
	{
		TaskCallback<BaseParser> callback = owner.callbacks.get(owner.aliases.get(key));
		owner.invokeCallback(callback, request);
	}

}
