/*
 * Registers as the poster activity's text watcher, but none of its three callbacks do anything.
 * Edits to the watched text are therefore not acted on here.
 */
package com.galmeto.kkplugin.room;

import android.text.Editable;
import android.text.TextWatcher;

class PosterActivityTextWatcher implements TextWatcher {

	final RoomPosterActivity activity;

	PosterActivityTextWatcher(RoomPosterActivity act){
		activity = act;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
