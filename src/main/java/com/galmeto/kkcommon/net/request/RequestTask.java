/*
 * A holder for the nested Listener callback interface only.
 */
package com.galmeto.kkcommon.net.request;

/**
 * 请求任务的回调接口所在类。
 */
public class RequestTask {

	/** 请求过程的通知 */
	public interface Listener {
		void onMessage(String msg);

		void onFinish();

		void onStateChanged(int state);
	}
}
