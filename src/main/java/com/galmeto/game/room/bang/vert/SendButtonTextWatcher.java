/*
 * Enables the send button only while the chat box holds at least one character; only
 * afterTextChanged acts.
 */
package com.galmeto.game.room.bang.vert;

import android.text.Editable;
import android.text.TextWatcher;

class SendButtonTextWatcher implements TextWatcher {

	final BangVertRoomFragment fragment;
	
    SendButtonTextWatcher(BangVertRoomFragment fragment){
    	this.fragment = fragment;
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace counts here, so a box holding only spaces enables the button even though
        // SendClickListener trims the text before sending.
        if (s.length() > 0)
        	fragment.sendBtn.setEnabled(true);
        else
        	fragment.sendBtn.setEnabled(false);
    }
}
