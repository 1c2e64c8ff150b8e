/*
 * Sets the one-line message preview when the float view's handler runs it, as posted by
 * setMessageText.
 */
package com.galmeto.kkplugin.screen;

class SetMsgTextRunnable implements Runnable {
	final ScreenShotFloatView view;
	final CharSequence text;

	SetMsgTextRunnable(ScreenShotFloatView view, CharSequence text) {
		this.view = view;
		this.text = text;
	}

	@Override
	public void run() {
		view.msgShowText.setText(text);
	}
}
