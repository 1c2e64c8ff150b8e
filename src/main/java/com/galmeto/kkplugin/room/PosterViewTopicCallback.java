/*
 * Applies a topic chosen in the topic popup to the poster view's theme editor. The selected topic
 * is stored on the view, which PosterViewTextWatcher then checks on each edit. The topic is
 * written as a colored "#label " prefix, and the add-topic button is disabled. The length limit is
 * raised so the prefix does not count against the 25 characters allowed for the rest. Showing the
 * popup requests the topic list, and choosing a topic closes the popup.
 */
package com.galmeto.kkplugin.room;

import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.http.HttpManager;
import com.galmeto.kkplugin.model.CheckItem;
import com.galmeto.kkplugin.room.panel.TopicPopup;

class PosterViewTopicCallback implements TopicPopup.TopicListener {

	final RoomPosterView view;

	PosterViewTopicCallback(RoomPosterView pv){
		view = pv;
	}
	@Override
	public void onShow() {
		HttpManager.getInstance().getLiveTopicList();
	}

	@Override
	public void onTopicSelected(CheckItem topic) {
		// A null topic is ignored: the text stays the same and the popup stays open.
		if(topic != null){
			view.topic = topic;
			view.addTopicButton.setEnabled(false);
			view.addTopicButton.setTextColor(view.context.getResources().getColor(R.color.kk_text_gray));
			SpannableStringBuilder span = new SpannableStringBuilder('#' + topic.label + ' ');

			// The color covers every character except the trailing space. Text typed after the
			// prefix is therefore not colored.
			span.setSpan(new ForegroundColorSpan(view.context.getResources().getColor(R.color.kk_fd5b43)),
					0, span.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if(TextUtils.isEmpty(view.themeEdit.getText())){
				// With an empty editor, the limit is 25 plus the prefix length. For "Music" that
				// is 25 + 7 = 32.
				view.themeEdit.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(25 + span.length())});
				view.themeEdit.setText(span);
				view.themeEdit.setSelection(span.length());
			}else{
				span.append(view.themeEdit.getText().toString());
				int length = view.themeEdit.getText().toString().length();
				// The remaining allowance is 25 minus the existing text's length, but never below
				// 0. The span now holds prefix plus existing text. With prefix "#Music " (7) and
				// "hello" (5), the span is 12, the allowance 20 and the limit 32. With 30 existing
				// chars, the allowance is 0 and the limit equals the current length.
				length = length >= 25 ? 0: 25- length;
				view.themeEdit.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(length + span.length())});
				view.themeEdit.setText(span);
				view.themeEdit.setSelection(span.length());
			}
			onDismiss();
		}
	}

	@Override
	public void onDismiss() {
		// The cast assumes the view's context is a ChatRoom.
		if(((ChatRoom)view.context).getPopupPanel() != null){
			((ChatRoom)view.context).getPopupPanel().dismiss();
		}
	}
}
