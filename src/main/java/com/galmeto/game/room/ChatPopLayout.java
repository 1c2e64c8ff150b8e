/*
 * Supplies the content of a ChatInputPopup by inflating the chat-pop layout resource in
 * createView(), with no parent view attached.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class ChatPopLayout extends ChatInputPopup {

	public ChatPopLayout(Context context) {
		super(context);
	}

	@Override
	protected View createView() {
		View view = LayoutInflater.from(context).inflate(R.layout.kk_bang_room_chatpop, null);
		return view;
	}
}
