/*
 * Keeps one process-wide map from generated ids to result callbacks, plus a map from tags to ids,
 * and hands finished tasks to those callbacks. Tasks whose needsLogin is true are queued on a
 * Handler and delivered later on that Handler's thread; all other tasks are delivered on the
 * caller's thread. A task keyed "single" goes only to its own callback, and any other task is
 * broadcast to every registered callback. init() must run once before getInstance(), on a thread
 * that has a Looper.
 */
package com.galmeto.kkcommon.callback;

import android.os.Handler;
import android.os.Message;

import com.galmeto.kkcommon.http.task.request.NullUrlTask;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class CallbackRegistry
{
	private static CallbackRegistry instance = null;
	private Handler handler;
	HashMap<String, TaskCallback<BaseParser>> callbacks;
	Object lock;

	HashMap<String, String> aliases;

	private CallbackRegistry()
	{
		aliases = new HashMap<String, String>();
		callbacks = new HashMap<String, TaskCallback<BaseParser>>();
		lock = new Object();
		handler = new CallbackHandler(this);
	}

	public static void init()
	{
		if (instance == null)
		{
			synchronized (CallbackRegistry.class)
			{
				if (instance == null)
					instance = new CallbackRegistry();
			}
		}
	}

	public static CallbackRegistry getInstance()
	{
		if (instance == null)
			throw new com.galmeto.kkcommon.exception.NotInitializedException("init()",CallbackRegistry.class.getSimpleName());
		return instance;
	}

	public void clear()
	{
		synchronized (lock)
		{
			if (callbacks != null)
				callbacks.clear();
			handler.removeCallbacksAndMessages(null);
		}
	}

	public String register(TaskCallback<BaseParser> callback)
	{
		synchronized (lock)
		{
			// Ids are redrawn until one is unused, so each registration gets a fresh key and never
			// replaces an earlier callback.
			String cbId = generateId();
			while (callbacks.containsKey(cbId))
				cbId = generateId();
			callbacks.put(cbId, callback);

			return cbId;
		}
	}

	public String registerTagged(TaskCallback<BaseParser> callback, String tag)
	{
		synchronized (lock)
		{
			String cbId = generateId();
			while (callbacks.containsKey(cbId))
				cbId = generateId();
			callbacks.put(cbId, callback);
			// A reused tag now points at the new id; the callback under the old id stays
			// registered but can no longer be reached by its tag.
			aliases.put(tag, cbId);

			return cbId;
		}
	}

	public void unregister(String cbId)
	{
		synchronized (lock)
		{
			if (callbacks != null && callbacks.size() > 0)
			{
				callbacks.remove(cbId);
				if (aliases.containsValue(cbId))
				{
					Set<String> keys = aliases.keySet();
					Iterator<String> iter = keys.iterator();
					// Each id gets at most one tag, so the loop stops at the first match, which
					// also ends iteration before the modified key set is read again.
					while (iter.hasNext())
					{
						String tag = iter.next();
						if (aliases.get(tag).equals(cbId))
						{
							aliases.remove(tag);
							break;
						}
					}
				}
			}
		}
	}

	public int dispatch(HttpTask httpTask)
	{
		if (httpTask.needsLogin())
		{
			synchronized (lock)
			{
				Message message = handler.obtainMessage(1);
				message.what = 1;
				message.obj = httpTask;
				if (handler != null)
					handler.sendMessage(message);
			}
		}
		else
			deliver(httpTask);
		return 0;
	}

	void invokeCallback(TaskCallback<BaseParser> callback, HttpTask task)
	{
		// Any exception thrown by a callback, including a null callback, is logged and dropped, so
		// one failing callback does not stop a broadcast.
		try
		{
			callback.onResult(task.getResult());
		}
		catch (Exception ex)
		{
			LogUtils2.debug("callback", " parent destroy before callback is called " + ex);
		}
	}

	final void deliver(HttpTask task)
	{
		if ("single".equals(task.getKey()))
		{
			TaskCallback<BaseParser> callback = task.getCallback();
			if (callback != null && task.getResult() != null)
				invokeCallback(callback, task);
		}
		else
		{
			Iterator<Map.Entry<String, TaskCallback<BaseParser>>> iter;
			synchronized (lock)
			{
				// The broadcast iterates over a copy taken under the lock, so callbacks can
				// register or unregister while delivery is running.
				iter = new HashMap<String, TaskCallback<BaseParser>>(callbacks).entrySet().iterator();
			}
			while (iter.hasNext())
			{
				Map.Entry<String, TaskCallback<BaseParser>> pairs = iter.next();
				if (pairs.getValue() != null)
					invokeCallback(pairs.getValue(), task);
			}
		}
	}

	public void dispatchRequest(NullUrlTask httpTask)
	{
        dispatch(httpTask);
	}

	public void deliverByKey(String key, NullUrlTask httpTask)
	{
		// Requests that need login defer the tag lookup to a PendingCallback run on the handler.
		// Otherwise an unknown tag finds no callback and nothing is called.
		if (httpTask.needsLogin())
			handler.post(new PendingCallback(this, key, httpTask));
		else
		{
			TaskCallback<BaseParser> callback = callbacks.get(aliases.get(key));
			if (callback != null)
				invokeCallback(callback, httpTask);
		}
	}

	private String generateId()
	{
		String id = "";
		Random random = new Random(new Date().getTime());
		// Builds 32 characters, mapping 0–9 to '0'–'9' and 10–15 to 'a'–'f' (13 gives 'd'). It
		// adds hyphens after positions 7, 11, 15 and 19, giving an 8-4-4-4-12 layout of 36
		// characters.
		for (int i = 0; i < 32; i++)
		{
			char tmp = (char) (random.nextInt() % 16);
			tmp = (char) ((tmp < 10) ? tmp + 48 : tmp - 10 + 97);
			id += tmp;
			if (i == 7 || i == 11 || i == 15 || i == 19)
				id += "-";
		}
		return id;
	}
}
