/*
 * Chat entry naming one member, the owner who acted on them, and the action text. The constructor
 * builds two texts from the same parts: kickedText for the anchor view, and kickMessage, with a
 * system prefix and colored names, for the list holder. Name spans report taps through the
 * NameClickListener given to setSource. Time and selection calls are ignored, with getTime
 * returning 0 and isActive false.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.room.chat.ChatItemHolder;
import com.galmeto.kkcommon.room.chat.ChatItemView;
import com.galmeto.kkcommon.room.flyway.ClickableNameSpan;
import com.galmeto.kkcommon.room.flyway.NameClickListener;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;

public class KickChatItem implements
		com.galmeto.kkcommon.room.chat.ChatItemListener<com.galmeto.kkcommon.room.chat.ChatItemHolder> {
	private static final String TAG = RoomChatMessage.class.getSimpleName();

	private SpannableStringBuilder kickedText = new SpannableStringBuilder();
	private SpannableStringBuilder kickMessage = new SpannableStringBuilder();
	private Context context;
	
	public KickChatItem(Context context, RoomMember owner, RoomMember user, CharSequence message, int traceId, int showType) {
		this.context = context;
		
		buildKickedText(context, owner, user, message, traceId);
		buildKickMessage(context, owner, user, message, traceId, showType);
	}

	private CharSequence buildKickedText(Context context, RoomMember owner, RoomMember member, CharSequence action, int traceId) {
		AppSettings.getInstance().getUserId();

		// user name
		long userId = member.getUserId();
		String nickname = member.getNickname();
		int end = 0;
		kickedText.append(nickname);
		ClickableNameSpan clickableSpan = new KickNameClickListener(this, nickname, userId, member);
		kickedText.setSpan(clickableSpan, 0, 0 + nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		end += nickname.length();

		// split
		kickedText.append(context.getString(R.string.kk_by));
		// end adds 1 for the separator, so the owner span lines up only while kk_by is one
		// character long. Example: a 3-character member name puts the owner span at offset 4.
		end += 1;

		userId = owner.getUserId();
		nickname = owner.getNickname();
		kickedText.append(nickname);
		clickableSpan = new KickNameSpanListener(this, nickname, userId, owner);
		kickedText.setSpan(clickableSpan, end, end + nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		end += nickname.length();

		// traceId 1 swaps the passed action for the one-minute kick string; any other value keeps
		// the caller's text.
		if (traceId == 1) {
			action = context.getString(R.string.kk_kicked_out_one_minute);
		}

		kickedText.append(action);

		return action;
	}

	private void buildKickMessage(Context context, RoomMember owner, RoomMember user, CharSequence action, int traceId, int showType) {
		// showType picks the prefix string; any other value leaves the prefix empty, and the teal
		// span below then covers an empty range.
		if (showType == 10010223) {
			kickMessage.append(context.getString(R.string.kk_chat_kick));		// 系统踢出
		} else if (showType == 10010224) {
			kickMessage.append(context.getString(R.string.kk_chat_shut));		// 系统禁言
		}

		kickMessage.setSpan(new ForegroundColorSpan(colorTeal), 0,
				kickMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		long userId = user.getUserId();
		String nickname = user.getNickname();
		// The member name starts right after the prefix. Example: a 4-character prefix and a
		// 2-character name give a name span from 4 to 6, the separator at 6 and the owner name
		// from 7.
		int end = kickMessage.length();
		kickMessage.append(nickname);
		ClickableNameSpan clickableSpan = new ChatNameClickSpan(this, nickname, userId, user);
		clickableSpan.setColor(Color.parseColor("#ff5317"));
		kickMessage.setSpan(clickableSpan, end, end + nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		end += nickname.length();

		// split
		kickMessage.append(context.getString(R.string.kk_by));
		// Only the last character is colored, matching the one-character separator that end
		// assumes.
		kickMessage.setSpan(new ForegroundColorSpan(colorTeal), kickMessage.length() - 1,
				kickMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		end += 1;

		userId = owner.getUserId();
		nickname = owner.getNickname();
		kickMessage.append(nickname);
		clickableSpan = new ChatNameClickSpan2(this, nickname, userId, owner);
		clickableSpan.setColor(Color.parseColor("#ff5317"));
		kickMessage.setSpan(clickableSpan, end, end + nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		end += nickname.length();

		if (traceId == 1) {
			action = context.getString(R.string.kk_kicked_out_one_minute);
		}

		kickMessage.append(action);
		// The action span is measured back from the end, so it covers the action text whatever its
		// length.
		kickMessage.setSpan(new ForegroundColorSpan(colorTeal), kickMessage.length() - action.length(),
				kickMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	@Override
	public void setAnchorView(View view) {
		// The view is cast to ChatItemView without a type check, so any other non-null view throws
		// ClassCastException.
		if(view != null){
			((ChatItemView)view).setText(kickedText);
		}
	}

	@Override
	public void setItem(ChatItemHolder holder) {
		if(holder != null){
			Glide.with(context).load(Integer.valueOf(R.drawable.kk_room_bottom_info)).asBitmap().into(holder.avatar);
			// LinkMovementMethod lets the name spans receive taps, and a highlight color of 0
			// hides the press color.
			holder.messageView.setClickable(true);
			holder.messageView.setHighlightColor(0);
			holder.messageView.setMovementMethod(LinkMovementMethod.getInstance());
			holder.messageView.setText(kickMessage);
		}
	}

	@Override
	public void reset() {
		kickedText.clear();
		kickMessage.clear();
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
	/**
	 * Read by KickNameClickListener and KickNameSpanListener at click time; while it is null,
	 * their taps do nothing beyond the base span handling.
	 */
	NameClickListener nameListener;

	@Override
	public void setSource(NameClickListener listener) {
		nameListener = listener;
	}
}
