/*
 * Builds the system chat line shown when a guest enters. The whole message is tinted teal.
 * CommonUtils.highlightText then finds the register phrase and the login phrase inside it, and the
 * callback for each phrase puts a clickable span over the range it is given.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.galmeto.kkcommon.util.CommonUtils;
import com.tencent.tmgp.meshow.R;

//    游客入场消息
public class GuestInChatItem extends SystemMessageChatItem2 {
	
	public GuestInChatItem(Context context, final UrlActionCallback callback) {
		super(context, callback);
	}

	@Override
	protected void buildContent(Context context, final UrlActionCallback callback,
			SpannableStringBuilder content) {
		String whole = context.getString(R.string.kk_room_guest_in_msg);
		content.append(whole);
		content.setSpan(new ForegroundColorSpan(colorTeal), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		String regist = context.getString(R.string.kk_room_guest_in_msg_regist);
		// The search runs on a plain-string copy, but the spans go onto the same builder. The
		// offsets line up because nothing is appended between the copy and the callback.
		CommonUtils.highlightText(content.toString(), regist, new RegisterLinkCallback(this, callback, content));
		String login = context.getString(R.string.kk_room_guest_in_msg_login);
		CommonUtils.highlightText(content.toString(), login, new LoginLinkCallback(this, content, callback));
	}

}
