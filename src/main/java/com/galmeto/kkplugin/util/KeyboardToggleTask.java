/*
 * TimerTask that toggles the soft keyboard through InputMethodManager when the timer runs it.
 * HIDE_NOT_ALWAYS leaves a force-shown keyboard up.
 */
package com.galmeto.kkplugin.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class KeyboardToggleTask extends TimerTask {
	final Context context;

	KeyboardToggleTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
