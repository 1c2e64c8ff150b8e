/*
 * Base callback for KKHttpClient. The client calls the package-private send methods from worker
 * threads, and each one posts the matching public hook to the main thread. Subclasses override
 * only the hooks they need; the rest do nothing.
 */
package com.galmeto.kkcommon.http;

import android.os.Handler;
import android.os.Looper;

/**
 * 异步HTTP请求的回调，在主线程上调用。子类重写onSuccess/onFailure/onProgress。
 */
public class HttpResponseHandler {

	/**
	 * Bound to the main looper, so the hooks run on the main thread whichever thread created the
	 * handler.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void onProgress(int pos, int length) {
	}

	public void onSuccess(int statusCode, String content) {
	}

	public void onFailure(Throwable e) {
	}

	/**
	 * By default the response body is ignored and only the single-argument onFailure is called.
	 */
	public void onFailure(Throwable e, String content) {
		onFailure(e);
	}

	void sendProgress(final int pos, final int length) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				onProgress(pos, length);
			}
		});
	}

	void sendSuccess(final int statusCode, final String content) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				onSuccess(statusCode, content);
			}
		});
	}

	void sendFailure(final Throwable e, final String content) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				handleFailure(e, content);
			}
		});
	}

	/**
	 * Hook for subclasses on the main thread; sendFailure goes through it, so JsonResponseHandler
	 * can parse the body before the failure callbacks run.
	 */
	void handleFailure(Throwable e, String content) {
		onFailure(e, content);
	}
}
