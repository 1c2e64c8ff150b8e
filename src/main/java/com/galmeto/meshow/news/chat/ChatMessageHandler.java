/*
 * Runs chat screen updates posted as messages and picks the action by msg.what. The actions are:
 * reload the message list, show a dialog built from the string resource in arg1, show or hide the
 * progress bar, show or hide the chat bar panel together with the right button, show a toast, or
 * send the message carried in obj. Unknown codes do nothing.
 */
package com.galmeto.meshow.news.chat;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.event.model.AirTicketMessage;
import com.galmeto.kkcommon.util.CommonUtils;

class ChatMessageHandler extends  Handler {
	final MulChat chat;

	ChatMessageHandler(MulChat chat) {
		this.chat = chat;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				chat.adapter.reloadMessages(true, false);
				break;
			case 2:
				if (msg.arg1 > 0)
					CommonUtils.showRetryDialogRes(chat, msg.arg1);
				break;
			case 3:
				String errorMsg = null;
				// If arg1 is zero or less, the message stays null and the dialog shows only the OK
				// text.
				if (msg.arg1 > 0)
					errorMsg = chat.getString(msg.arg1);
				String okStr = chat.getString(R.string.kk_ok);
				CommonUtils.showCustomDialog(chat, null, errorMsg,
						okStr, null, null, null, true);
				break;
			case 4097:
				chat.progressBar.setVisibility(View.VISIBLE);
				break;

			case 4098:
				chat.progressBar.setVisibility(View.GONE);
				break;
			case 4099:
				if (chat.chatBar != null) {
					chat.chatBar.setPanelVisibility(View.VISIBLE);
				}
				chat.rightButton.setVisibility(View.VISIBLE);
				break;
			case 4100:
				if (chat.chatBar != null) {
					chat.chatBar.setPanelVisibility(View.GONE);
				}
				chat.rightButton.setVisibility(View.INVISIBLE);
				break;
			case 4101:
				CommonUtils
						.showShortToastRes(chat, com.tencent.tmgp.meshow.R.string.kk_no_anchor_id);
				break;
			case 4102:
				// obj must be an AirTicketMessage or null; any other type makes this cast throw.
				AirTicketMessage airticket = (AirTicketMessage) msg.obj;
				chat.adapter.sendMessage(airticket, true);
				break;
			default:
				break;
		}
	}
}
