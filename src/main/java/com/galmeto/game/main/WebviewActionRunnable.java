/*
 * Runs a webview state change: action 1 shows the loading view, and any other action shows the web
 * view.
 */
package com.galmeto.game.main;

import android.text.TextUtils;

class WebviewActionRunnable implements Runnable {
	final int action;
	final String value;
	final ActionWebview webview;
	WebviewActionRunnable(ActionWebview webview, int action, String value) {
		this.webview = webview;
		this.action = action;
		this.value = value;
	}
	@Override
	public void run() {
		switch (action) {
			case 1:
				webview.showLoading();
				if (!TextUtils.isEmpty(value)) {
					;
				}
				break;
			default:
				webview.showWebView();
				break;
		}
	}
}
