/*
 * Returns true, which consumes the long click so the view's default long-press handling does not
 * run.
 */
package com.galmeto.game.main;

import android.view.View;

class WebviewLongClickListener implements View.OnLongClickListener {
	final ActionWebview webview;

	WebviewLongClickListener(ActionWebview webview) {
		this.webview = webview;
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
