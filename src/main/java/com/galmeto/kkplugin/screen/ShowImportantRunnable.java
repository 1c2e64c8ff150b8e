/*
 * Puts the text in the important banner and reveals the banner only if it is gone; while the
 * message list is on screen the banner is set INVISIBLE, which keeps its space without drawing it.
 */
package com.galmeto.kkplugin.screen;

import android.view.View;

class ShowImportantRunnable implements Runnable {
	final ScreenShotFloatView view;
	final CharSequence text;

	ShowImportantRunnable(ScreenShotFloatView view, CharSequence text) {
		this.view = view;
		this.text = text;
	}

	@Override
	public void run() {
		view.importantMsg.setText(text);
		// A banner that is already VISIBLE or INVISIBLE keeps that state; only its text changes.
		if (view.importantMsgRl.getVisibility() == View.GONE) {
			if (view.msgListRl.isShown()) {
				view.importantMsgRl.setVisibility(View.INVISIBLE);
			} else {
				view.importantMsgRl.setVisibility(View.VISIBLE);
			}
		}

	}
}
