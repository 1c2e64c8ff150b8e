/*
 * Limits BindActivity's phone field to at most 11 digits and enables okButton only at exactly 11.
 * onTextChanged stores the new text, and afterTextChanged checks it. When the text is too long or
 * holds a non-digit, the character just before the cursor is removed.
 */
package com.galmeto.meshow.main.more;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PhoneTextWatcher implements TextWatcher {

	final BindActivity activity;

	PhoneTextWatcher(BindActivity activity) {
		this.activity = activity;
	}

	private CharSequence text;
	private int selectionStart;
	private int selectionEnd;

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		text = s;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		selectionStart = activity.editText.getSelectionStart();
		selectionEnd = activity.editText.getSelectionEnd();
		// For example, with 11 digits, typing one more after position 3 gives length 12 and
		// selectionStart 4, so delete(3, 4) removes it. setText then runs this watcher again on
		// the trimmed text.
		if (text.length() > 11) {
			s.delete(selectionStart - 1, selectionEnd);
			int tempSelection = selectionStart;
			activity.editText.setText(s);
			activity.editText.setSelection(tempSelection);
		} else if (text.length() == 11) {
			activity.okButton.setEnabled(true);
			// "138" passes, but "13a" fails and loses the character before the cursor. Empty text
			// matches [0-9]* and is also skipped by the length check.
			if (!isDigitsOnly(s.toString()) && s.length() > 0) {
				s.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionStart;
				activity.editText.setText(s);
				activity.editText.setSelection(tempSelection);
			}
		} else {
			activity.okButton.setEnabled(false);
			if (!isDigitsOnly(s.toString()) && s.length() > 0) {
				s.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionStart;
				activity.editText.setText(s);
				activity.editText.setSelection(tempSelection);
			}
		}
	}

	public boolean isDigitsOnly(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}
}
