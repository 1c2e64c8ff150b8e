package com.galmeto.game.room;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardExitListener implements View.OnClickListener {
	final RoomActivities activity;

	HideKeyboardExitListener(RoomActivities activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) activity
		.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// getCurrentFocus may be null here, so the keyboard is only hidden when a view holds
		// focus.
		View focus = activity.getCurrentFocus();
		if (imm.isActive() && focus != null)
			imm.hideSoftInputFromWindow(focus
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		activity.finish();
	}
}
