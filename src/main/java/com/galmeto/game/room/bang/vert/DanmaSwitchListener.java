/*
 * Reacts to the danma toggle by logging a "room_talk_switch" stats event. It then swaps the
 * toggle's background drawable and the chat box hint to match the checked state. SendClickListener
 * reads the same toggle to choose which kind of message to send.
 */
package com.galmeto.game.room.bang.vert;

import android.widget.CompoundButton;

import com.analytics.agent.StatsAgent;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.util.LogUtils2;

class DanmaSwitchListener implements CompoundButton.OnCheckedChangeListener{

	final BangVertRoomFragment fragment;
	
	DanmaSwitchListener(BangVertRoomFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
		StatsAgent.onEvent(fragment.getRoom(), "room_talk_switch");
		// Reads isChecked() again instead of using the paramBoolean argument; inside this callback
		// both hold the same value.
		if (fragment.danmaToggle.isChecked()) {
			LogUtils2.info(fragment.TAG5,
					"check = " + fragment.danmaToggle.isChecked());
			fragment.danmaToggle.setBackgroundDrawable(fragment.getResources()
					.getDrawable(R.drawable.bang_switch_btn_presses));
			// In the checked state, SendClickListener sends the text through
			// MessageBuilder.textMessage after a balance check.
			fragment.chatEdit.setHint(fragment.getString(R.string.kk_vert_full_danma_hint));
		} else {
			LogUtils2.info(fragment.TAG5,
					"check = " + fragment.danmaToggle.isChecked());
			fragment.danmaToggle.setBackgroundDrawable(fragment.getResources()
					.getDrawable(R.drawable.bang_switch_btn_normal));
			// In the unchecked state the normal chat hint comes back.
			fragment.chatEdit.setHint(fragment.getString(R.string.kk_vert_full_chat_hint));
		}
	}

}
