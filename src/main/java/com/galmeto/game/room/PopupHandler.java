/*
 * Runs GiftFastSendPopup's reload, show and hide requests on its own looper, keyed by message
 * code.
 */
package com.galmeto.game.room;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PopupHandler extends Handler {
	final GiftFastSendPopup popup;
	
	PopupHandler(GiftFastSendPopup popup){
		this.popup=popup;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 17:
			popup.loadGifts();
			break;
		case 18:
			popup.popupView.setVisibility(View.VISIBLE);
			popup.loadGifts();
			break;
		case 19:
			popup.popupView.setVisibility(View.GONE);
			break;
		}
	}
}
