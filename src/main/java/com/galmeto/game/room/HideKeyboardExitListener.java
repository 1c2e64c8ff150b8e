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
		// getCurrentFocus may be null here, and hiding the keyboard would then throw before finish
		// runs.
		if (imm.isActive())
			imm.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		activity.finish();
	}
}
