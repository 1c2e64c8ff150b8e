/*
 * Send button handler for the chat box. After logging a "room_talk_send" stats event, it picks one
 * of three messages and sends it through the presenter. The choices are a danma message when the
 * toggle is checked, a reply chat to replyTarget, or a normal chat to the room owner.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

import com.analytics.agent.StatsAgent;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.AppInitializer;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.socket.MessageBuilder;
import com.galmeto.kkcommon.util.CommonUtils;

class SendClickListener implements View.OnClickListener{

	final BangVertRoomFragment fragment;
	
	SendClickListener(BangVertRoomFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		StatsAgent.onEvent(fragment.getRoom(), "room_talk_send");
		// Returns early when there is no room owner; the normal chat path needs the owner's
		// getBalance() value.
		if (fragment.getRoomOwner() == null) {
			return;
		}
		if (!fragment.loggedIn) {
			fragment.showRegLayout();
			CommonUtils.hideKeyboard(fragment.getRoom(),
					fragment.chatEdit);
		} else {
			String text = fragment.chatEdit.getText().toString().trim();
			// In test builds, this exact text turns on AppInitializer.debugEnabled and is not
			// sent.
			if ("whosyourdaddy".equals(text)
					&& AppSettings.isTest) {
				AppInitializer.debugEnabled = true;
				return;
			}
			String message;
			if (fragment.danmaToggle.isChecked()) {
				// A danma needs getProfileLong() of at least 100: a value of 99 opens the
				// not-enough-money dialog, while 100 passes.
				if (100L > UserSettings.getInstance()
						.getProfileLong()) {
					fragment.showNotEnoughMoneyDialog();
					return;
				} else if (fragment.barrageView.getQueueSize() > 20) {
					CommonUtils.showShortToastRes(fragment.getActivity(),
							R.string.bang_danma_tip);
					return;
				}
				message = MessageBuilder.textMessage(text);
			} else if (fragment.replyTarget != null) {
				message = MessageBuilder.chatMessage(
						1, fragment.replyTarget.getBalance(), text, 0, 0);
			} else {
				// Only in room id 12 is text longer than 100 characters cut to its first 100, with
				// a toast; for example, 130 characters sends 100.
				if (fragment.getRoomId() == 12 && text.length() > 100) {
					text = text.substring(0, 100);
					CommonUtils.showShortToastRes(fragment.getActivity(),R.string.kk_vr_word_100);
				}
				message = MessageBuilder.chatMessage(
						0, fragment.getRoomOwner().getBalance(), text, 0, 0);
			}
			fragment.getPresenter().sendMessage(message);
		}
	}
}
