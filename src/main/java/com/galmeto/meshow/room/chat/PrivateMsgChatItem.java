/*
 * Fixed system notice with a tappable register link. The constructor builds guestMsgText for the
 * anchor view and systemMsgText, a system label plus the same notice, for the list holder; both
 * links go through the given callback. Time, selection and name-listener calls are no-ops.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.room.chat.ChatItemHolder;
import com.galmeto.kkcommon.room.chat.ChatItemListener;
import com.galmeto.kkcommon.room.flyway.NameClickListener;
import com.tencent.tmgp.meshow.R;

public class PrivateMsgChatItem implements
		ChatItemListener<ChatItemHolder> {

	private SpannableStringBuilder guestMsgText = new SpannableStringBuilder();
	private SpannableStringBuilder systemMsgText = new SpannableStringBuilder();
	private Context context;
	
	public PrivateMsgChatItem(Context context, UrlActionCallback linkHandler) {
		this.context = context;
		guestMsgText.append(context.getString(R.string.kk_room_guest_private_msg));
		guestMsgText.setSpan(new ForegroundColorSpan(colorTeal), 0,
				guestMsgText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The link covers fixed characters 14 to 16 of the resource string, so that string must be
		// at least 16 characters long, or setSpan throws IndexOutOfBoundsException.
		guestMsgText.setSpan(new RegisterLinkListener(this, linkHandler), 14, 16,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		buildSystemMessage(context, linkHandler);
	}

	private void buildSystemMessage(Context context, UrlActionCallback linkHandler) {
		systemMsgText.append(context.getString(R.string.kk_chat_system));
		systemMsgText.append(context.getString(R.string.kk_room_guest_private_msg));
		
		systemMsgText.setSpan(new ForegroundColorSpan(colorTeal), 0,
				systemMsgText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Here the link covers the last two characters, so it follows the end of the text rather
		// than a fixed offset.
		systemMsgText.setSpan(new RegisterSpanListener(this, linkHandler), systemMsgText.length() - 2,
				systemMsgText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	@Override
	public void setAnchorView(View view) {
		if(view != null){
			// The view is cast to TextView without a check, so any non-null view passed in must be
			// a TextView.
			TextView textView = (TextView)view;
			textView.setText(guestMsgText);
		}
	}

	@Override
	public void setItem(ChatItemHolder holder) {
		if(holder != null){
			Glide.with(context).load(Integer.valueOf(R.drawable.kk_room_bottom_info)).asBitmap().into(holder.avatar);
			// The view is made clickable with LinkMovementMethod so the register span reacts to
			// taps, and highlight 0 hides the press color.
			holder.messageView.setClickable(true);
			holder.messageView.setHighlightColor(0);
			holder.messageView.setMovementMethod(LinkMovementMethod.getInstance());
			holder.messageView.setText(systemMsgText);
		}
		
	}

	@Override
	public void reset() {
		guestMsgText.clear();
		systemMsgText.clear();
	}

	@Override
	public void setTime(long time) {
		
	}

	@Override
	public long getTime() {
		return 0;
	}

	@Override
	public void setChecked(boolean checked) {
		
	}

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public void setSource(NameClickListener listener) {
	}
	
}
