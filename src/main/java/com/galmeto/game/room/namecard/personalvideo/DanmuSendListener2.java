/*
 * When the danmu popup sends text, it closes the popup and posts the message with the video id and
 * the current playback position.
 */
package com.galmeto.game.room.namecard.personalvideo;

import android.text.TextUtils;

import com.galmeto.game.room.api.HttpManager;
import com.galmeto.kkcommon.util.LogUtils2;

class DanmuSendListener2 implements DanmuInputPopup.SendCallback {
	final DanmuChatClickListener owner;

	DanmuSendListener2(DanmuChatClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onTextSend(String s) {
		LogUtils2.verbose(owner.owner.tag, "onTxtSend : " + s);
		// Text is dropped and the popup stays open if there is no video info, the text is empty,
		// or playback has not passed position 0.
		if (owner.owner.videoInfo != null && !TextUtils.isEmpty(s) && owner.owner.surface.getCurrentPosition() > 0) {
			owner.owner.dialogManager.dismiss();
			// The position is read again here instead of reusing the value checked above, so it
			// can be a few milliseconds later.
			HttpManager.getInstance().requestSendMessage(
					owner.owner.videoInfo.getVideoId(), s,
					owner.owner.surface.getCurrentPosition());
		}
	}
}
