/*
 * Sends the typed text through onSendMessage, then clears the field even when no listener is set,
 * so in that case the text is discarded.
 */
package com.galmeto.kkplugin.screen;

import android.view.View;

class SendClickListener implements View.OnClickListener {
	final ScreenShotFloatView view;

	SendClickListener(ScreenShotFloatView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.floatListener != null) {
			view.floatListener.onSendMessage(view.msgEdit.getText().toString());
		}
		view.msgEdit.setText("");
	}
}
