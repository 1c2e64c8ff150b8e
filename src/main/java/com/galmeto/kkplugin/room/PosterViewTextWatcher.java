/*
 * Keeps a selected topic prefix of the form "#label " consistent with the theme text. When the
 * user deletes into the prefix or edits it, the topic is dropped. The length limit then returns to
 * the plain 25 characters, and the add-topic button is enabled again.
 */
package com.galmeto.kkplugin.room;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.galmeto.kkplugin.R;

class PosterViewTextWatcher implements TextWatcher {

	final RoomPosterView view;

	PosterViewTextWatcher(RoomPosterView pv){
		view = pv;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		//检测#字符串是否完全删除
		if(view.topic != null && !TextUtils.isEmpty(view.topic.label)){
			String currentString = view.themeEdit.getText().toString();
			int cursorIndex = view.themeEdit.getSelectionStart();
			String topicText = new StringBuilder("#").append(view.topic.label).append(" ").toString();

			// Text shorter than the prefix means part of the prefix was deleted. For label "Music"
			// the prefix is "#Music " (7 chars), so texts of 1 to 6 chars land here. An empty
			// field, or one exactly the prefix's length, matches neither branch and keeps the
			// topic.
			if(currentString.length() > 0 && currentString.length() < topicText.length()){
				//删除换题或删题-充值setFilters
				view.themeEdit.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(25)});
				// A cursor at prefix length minus one (6 in the example) clears the whole field
				// instead of leaving a broken "#Music".
				if(cursorIndex == topicText.length() - 1){
					view.topic = null;
					view.themeEdit.setText("");
				}else{
					view.topic = null;
					view.themeEdit.setText(currentString);
					// The cursor is clamped to the new length so that setSelection never gets an
					// index past the end of the text.
					cursorIndex = cursorIndex >= currentString.length()?currentString.length():cursorIndex;
					view.themeEdit.setSelection(cursorIndex);
				}
				view.addTopicButton.setEnabled(true);
				view.addTopicButton.setTextColor(view.context.getResources().getColor(R.color.kk_white));
			}else{
				// For longer text, a first part that no longer equals the prefix means the prefix
				// was edited. For example, "#Muic hello" starts with "#Muic h", which is not
				// "#Music ", so the topic is dropped.
				if(currentString.length() > topicText.length()
						&& !topicText.equals(currentString.subSequence(0, topicText.length()).toString())){
					view.topic = null;
					view.themeEdit.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(25)});
					// The text is cut to 25 chars because the old filter allowed the prefix on top
					// of 25, and the new filter would not hold the longer text.
					if(currentString.length() > 25){
						currentString = currentString.substring(0,25);
					}
					view.themeEdit.setText(currentString);
					cursorIndex = cursorIndex >= currentString.length()?currentString.length():cursorIndex;
					view.themeEdit.setSelection(cursorIndex);
					view.addTopicButton.setEnabled(true);
					view.addTopicButton.setTextColor(view.context.getResources().getColor(R.color.kk_white));
				}
			}
		}
	}
}
