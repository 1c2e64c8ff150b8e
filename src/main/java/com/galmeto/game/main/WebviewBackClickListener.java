/*
 * Routes a click to the webview's onBackPressed.
 */
package com.galmeto.game.main;

import android.view.View;

class WebviewBackClickListener implements View.OnClickListener {
	final ActionWebview webview;

	WebviewBackClickListener(ActionWebview webview) {
		this.webview = webview;
	}

	@Override
	public void onClick(View v) {
		webview.onBackPressed();
	}
}
