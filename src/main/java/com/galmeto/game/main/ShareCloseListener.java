/*
 * Dismisses the owning webview's share panel when the share popup is cancelled.
 */
package com.galmeto.game.main;

import android.view.View;

class ShareCloseListener implements View.OnClickListener {
	final WebviewShareClickListener owner;

	ShareCloseListener(WebviewShareClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.webview.sharePanel.dismiss();
	}
}
