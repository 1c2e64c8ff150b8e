/*
 * Callback for the request submitted by addSendGiftTipsIfNeeded. It appends a GiftTipMessage row
 * only when the result code is 0 and both the coin balance and the last time are greater than
 * zero.
 */
package com.galmeto.game.main.im.view;

import com.galmeto.game.parser.GiftSendTipsParser;
import com.galmeto.kkcommon.callback.TaskCallback;

class GiftMessageListener implements TaskCallback<GiftSendTipsParser> {
    final BangImDetailView chatView;

	GiftMessageListener(BangImDetailView chatView) {
        super();
        this.chatView = chatView;
	}
	
	public void onResult(GiftSendTipsParser result) throws Exception {
	
	    if (result.getResultCode() == 0 && result.getCoinBalance() > 0
	            && result.getLastTime() > 0) {
	    		GiftTipMessage message = new GiftTipMessage(chatView.context, result.getCoinBalance(), result.getLastTime());
	    		chatView.messageAdapter.addMessage(message);
	
	    }
	}
}
