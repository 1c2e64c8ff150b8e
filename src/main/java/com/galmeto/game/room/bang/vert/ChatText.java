/*
 * Marker type for chat entries; ChatAdapter casts every stored item to it.
 */
package com.galmeto.game.room.bang.vert;

import android.text.SpannableStringBuilder;

public class ChatText extends SpannableStringBuilder {

	public ChatText(CharSequence text){
		super(text);
	}
}
