/*
 * Builds a manager remind or warning line from a sender, an optional receiver and a message. It
 * keeps two styled copies: contentText for an anchor view and managerText for a holder row that
 * shows the manager icon. Nicknames in each copy carry clickable spans that read listener only
 * when tapped, so a listener given to setSource after construction still works. The highlight flag
 * and the timestamp are plain state, and setTime also puts the formatted time in front of
 * contentText.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.room.chat.ChatItemHolder;
import com.galmeto.kkcommon.room.chat.ChatItemListener;
import com.galmeto.kkcommon.room.chat.EmoticonSpan;
import com.galmeto.kkcommon.room.chat.TimeFormatter;
import com.galmeto.kkcommon.room.flyway.NameClickListener;
import com.galmeto.kkcommon.struct.RoomMember;
import com.tencent.tmgp.meshow.R;

public class SendMessageChatItem implements ChatItemListener<ChatItemHolder> {
	
	private static final String TAG = SendMessageChatItem.class.getSimpleName();
	private Context context;
	private SpannableStringBuilder contentText = new SpannableStringBuilder();
	private SpannableStringBuilder managerText = new SpannableStringBuilder();
    /**
     * Set by setChecked and returned by isActive; nothing else reads it.
     */
    private boolean highlighted;
    private long timestamp;
    /**
     * Package-visible so the four name span classes can read it on each tap; null until setSource
     * is called.
     */
    NameClickListener listener;
    /**
     * A color equal to this constant selects the remind label, and any other color selects the
     * warning label.
     */
    public static final int REMIND_COLOR = Color.parseColor("#ff9900");

	public SendMessageChatItem(Context context, RoomMember memberFrom, RoomMember memberTo, CharSequence message, int color) {
		// buildSenderLine must run first, because it assigns context and buildManagerLine reads
		// it.
		buildSenderLine(context, memberFrom, memberTo, message, color);
		buildManagerLine(message, memberFrom, memberTo, color);
	}

	private void buildSenderLine(Context context, RoomMember memberFrom, RoomMember memberTo, CharSequence message, int color) {
		// A null sender throws before context is assigned; a null receiver is allowed and drops
		// the "to" part.
		if (memberFrom == null)
			throw new NullPointerException("message send from can't be null");

		this.context = context;

		String kkMsg = context.getString(R.string.kk_room_kk_msg);
		int kkMsgLength = kkMsg.length();
		contentText.append(kkMsg);
		contentText.setSpan(new ForegroundColorSpan(color), 0, kkMsgLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// start tracks where the next span begins; with a 4-character prefix, a 3-character
		// sender, a 2-character receiver it gives sender 4..7, connector 7..8, receiver 8..10 and
		// label 10..15.
		int start = 0 + kkMsgLength;

		String senderName = memberFrom.getNickname();
		long senderId = memberFrom.getUserId();
		int senderNameLength = senderName.length();
		contentText.append(senderName);
		contentText.setSpan(new SendSenderNameSpan(this, senderName, senderId, memberFrom), start, start + senderNameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		start = start + senderNameLength;
		if (null != memberTo) {
			contentText.append(context.getString(R.string.kk_to));
			// The connector span is one character wide, matching a one-character kk_to string.
			contentText.setSpan(new ForegroundColorSpan(color), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			start = start + 1;

			String receiverName = memberTo.getNickname();
			long receiverId = memberTo.getUserId();
			int receiverNameLength = receiverName.length();
			contentText.append(receiverName);
			contentText.setSpan(new SendTargetNameSpan(this, receiverName, receiverId, memberTo), start, start + receiverNameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			start = start + receiverNameLength;
		}
		if (color == REMIND_COLOR)
			contentText.append(context.getString(R.string.kk_room_remind_str));
		else
			contentText.append(context.getString(R.string.kk_room_warning_str));
		// Colors five characters starting at start, which sits just past the receiver, or just
		// past the sender when memberTo is null.
		contentText.setSpan(new ForegroundColorSpan(color), start, start + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Appending a Spanned message keeps its spans; this method adds no EmoticonSpan itself, so
		// the ones bound later come from the message.
		contentText.append(message);
	}

	/**
	 * Mirrors buildSenderLine into managerText, with the same offsets, but uses the Manager name
	 * spans.
	 */
	private void buildManagerLine(CharSequence message, RoomMember memberFrom, RoomMember memberTo, int color) {
		if (memberFrom == null)
			throw new NullPointerException("message send from can't be null");

		// context here is the one buildSenderLine stored.
		String kkMsg = context.getString(R.string.kk_room_kk_msg);
		int kkMsgLength = kkMsg.length();
		managerText.append(kkMsg);
		managerText.setSpan(new ForegroundColorSpan(color), 0, kkMsgLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		int start = 0 + kkMsgLength;

		String senderName = memberFrom.getNickname();
		long senderId = memberFrom.getUserId();
		int senderNameLength = senderName.length();
		managerText.append(senderName);
		managerText.setSpan(new ManagerSenderNameSpan(this, senderName, senderId, memberFrom), start, start + senderNameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		start = start + senderNameLength;
		if (null != memberTo) {
			managerText.append(context.getString(R.string.kk_to));
			managerText.setSpan(new ForegroundColorSpan(color), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			start = start + 1;

			String receiverName = memberTo.getNickname();
			long receiverId = memberTo.getUserId();
			int receiverNameLength = receiverName.length();
			managerText.append(receiverName);
			managerText.setSpan(new ManagerTargetNameSpan(this, receiverName, receiverId, memberTo), start, start + receiverNameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			start = start + receiverNameLength;
		}
		if (color == REMIND_COLOR)
			managerText.append(context.getString(R.string.kk_room_remind_str));
		else
			managerText.append(context.getString(R.string.kk_room_warning_str));
		managerText.setSpan(new ForegroundColorSpan(color), start, start + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		managerText.append(message);
	}
	
	@Override
	public boolean isActive() {
		return highlighted;
	}

	@Override
	public void setAnchorView(View view) {
		// Every emoticon span in contentText is pointed at the given view, null included, before
		// the text is set.
		EmoticonSpan[] spans = contentText.getSpans(0, contentText.length(), EmoticonSpan.class);
		if (spans != null) {
			for (EmoticonSpan span : spans) {
				span.setItemView(view);
			}
		}
		if (null != view) {
			// A non-null view must be a TextView, or the cast throws.
			TextView textView = (TextView) view;
			textView.setText(contentText);
		}
	}
	
	@Override
	public void setChecked(boolean b) {
		this.highlighted = b;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setItem(ChatItemHolder holder) {
		// Emoticon spans in managerText are bound to the holder's message view, or unbound with
		// null when holder is null.
		EmoticonSpan[] spans = managerText.getSpans(0, managerText.length(), EmoticonSpan.class);
		if (spans != null) {
			for (EmoticonSpan span : spans) {
				if (null == holder) {
					span.setItemView((View) null);
				} else {
					span.setItemView(holder.messageView);
				}
			}

		}
		if (holder != null) {

			// The avatar slot shows the manager drawable instead of the sender's picture.
			Glide.with(context).load(Integer.valueOf(R.drawable.kk_room_chat_list_item_manager)).asBitmap().into(holder.avatar);

			holder.messageView.setClickable(false);
			holder.messageView.setText(managerText);
		}
	}

	@Override
	public void setSource(NameClickListener nameClickListener) {
		// The stored listener is read by the name spans at click time; null turns name taps into
		// no-ops.
		this.listener = nameClickListener;
	}
	

	@Override
	public void reset() {
		// Clearing drops the text and all spans, including the name spans, so nothing in the item
		// stays clickable.
		contentText.clear();
		managerText.clear();
	}

	@Override
	public long getTime() {
		return timestamp;
	}

	@Override
	public void setTime(long time) {
		this.timestamp = time;
		// The timestamp is stored for any value, but only a positive time is formatted and
		// inserted at offset 0 of contentText. Existing spans shift right by the length of the
		// inserted text, and managerText gets no time.
		if (contentText != null && time > 0) {
			contentText.insert(0, TimeFormatter.formatTime(time));
		}
	}
	
}
