/*
 * Turns a list of room posts into two styled lines. In contentText, link-type posts become
 * ContentLinkSpans. In systemText, which starts with the system label, each non-empty post gets
 * either a ManagerLinkSpan or a foreground color chosen from colorMode and the post's own color.
 * appendItems runs first and stores items, listener and colorMode; buildSystemText runs only when
 * appendItems reports a non-empty list. setAnchorView shows contentText on a ChatItemView, and
 * setItem shows systemText with link handling enabled.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.room.chat.ChatItemHolder;
import com.galmeto.kkcommon.room.chat.ChatItemListener;
import com.galmeto.kkcommon.room.chat.ChatItemView;
import com.galmeto.kkcommon.room.flyway.NameClickListener;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;

public class SystemMessageChatItem implements ChatItemListener<ChatItemHolder> {

	private static final String TAG = SystemMessageChatItem.class.getSimpleName();
	private Context context;
	private SpannableStringBuilder contentText = new SpannableStringBuilder();
	private SpannableStringBuilder systemText = new SpannableStringBuilder();
	private ArrayList<RoomPost> items;
	/**
	 * Package-visible because ManagerLinkSpan reads it from the item on each tap.
	 */
	UrlActionCallback listener;
	private int colorMode;
	private ChatItemView chatItemView;

	public SystemMessageChatItem(Context context, ArrayList<RoomPost> items, int colorMode, UrlActionCallback listener) {
		this.context = context;
        // appendItems returns true only for a null or empty list, so systemText stays empty then;
        // a list whose posts are all null or blank still counts as non-empty.
        if (!appendItems(context, items, colorMode, listener))
        	buildSystemText(context, items);
	}

	private boolean appendItems(Context ctx, ArrayList<RoomPost> items, int colorMode, UrlActionCallback listener) {
		this.items = items;
		this.listener = listener;
		this.colorMode = colorMode;

		boolean empty = true;

		if (null == items || items.size() == 0) {
			contentText.append("");
			empty = true;
		} else {
			empty = false;
			int start = 0;
			for (RoomPost item : items) {

				// Null posts and posts with null or empty content are skipped, so no zero-length
				// span is ever set.
				if (null == item)
					continue;

				String content = item.getContent();
				if (null == content || TextUtils.isEmpty(content))
					continue;

				String color = item.getColor();
				int type = item.getType();
				String mobileUrl = item.getMobileUrl();

				contentText.append(content);
				// A post is a link when its type is 2, 3 or 4, or when it is type 1 with a
				// non-empty mobile URL; a type 1 post without a URL is appended as plain text.
				if ((type == 1 && !TextUtils.isEmpty(mobileUrl)) || type == 2 || type == 3 || type == 4) {
					// colorInt stays 0 when the post color is empty or when Color.parseColor
					// throws on an unrecognized string.
					int colorInt = 0;
					if (!TextUtils.isEmpty(color)) {
						try {
							colorInt = Color.parseColor(color);
						} catch (Exception ignore) {
							// invalid color, keep the default
						}

					}
					// The span carries the post's mobile URL, which may be empty for types 2 to 4,
					// along with its type and the listener passed to the constructor.
					ContentLinkSpan linkSpan = new ContentLinkSpan(this, colorInt, listener, mobileUrl, type);
					contentText.setSpan(linkSpan, start, start + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} 
				// start advances for every appended post, link or not; a plain "Hi " followed by a
				// type 2 "more" puts the link span at 3..7.
				start = start + content.length();

			}

			contentText.append("");

		}
		return empty;
	}

	private void buildSystemText(Context ctx, ArrayList<RoomPost> items) {
		systemText.append(ctx.getString(R.string.kk_chat_system));

		if (null == items || items.size() == 0) {
			systemText.append("");
		} else {
			// offSet begins after the system label, so post spans are indexed past it; the teal
			// span covers only the label.
			int offSet = systemText.length();
			systemText.setSpan(new ForegroundColorSpan(colorTeal), 0, systemText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			for (RoomPost item : items) {

				if (null == item)
					continue;

				String content = item.getContent();
				if (null == content || TextUtils.isEmpty(content))
					continue;

				String color = item.getColor();

				int type = item.getType();
				String mobileUrl = item.getMobileUrl();

				systemText.append(content);
				if ((type == 1 && !TextUtils.isEmpty(mobileUrl)) || type == 2 || type == 3 || type == 4) {
					int colorInt = Color.parseColor("#ff5317");
					// In colorModes 3, 4 and 5 the fixed link color is used whatever the post
					// says. Other modes use the post color when it parses, keep the fixed color
					// when it is empty, and fall back to the fixed color when parsing throws.
					if (colorMode == 3) { 
						colorInt = Color.parseColor("#ff5317");
					} else if (colorMode == 4) {
						colorInt = Color.parseColor("#ff5317");
					} else if (colorMode == 5) {
						colorInt = Color.parseColor("#ff5317");
					} else if (!TextUtils.isEmpty(color)) {
						try {
							colorInt = Color.parseColor(color);
						} catch (Exception ignore) {
							colorInt = Color.parseColor("#ff5317");
						}

					}
					ManagerLinkSpan linkSpan = new ManagerLinkSpan(this, colorInt, mobileUrl, type);
					systemText.setSpan(linkSpan, offSet, offSet + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					// Non-link posts follow the same mode rules with teal as the fallback: modes 3
					// to 5, a missing color and an unparsable color all give teal.
					int colorInt = 0;
					if (colorMode == 3) { 
						colorInt = ChatItemListener.colorTeal;
					} else if (colorMode == 4) {
						colorInt = ChatItemListener.colorTeal;
					} else if (colorMode == 5) {
						colorInt = ChatItemListener.colorTeal;
					} else if (!TextUtils.isEmpty(color)) {
						try {
							colorInt = Color.parseColor(color);
						} catch (Exception ignore) {
							colorInt = ChatItemListener.colorTeal;
						}

					} else {
						colorInt = ChatItemListener.colorTeal; // default value
					}
					systemText.setSpan(new ForegroundColorSpan(colorInt), offSet, offSet + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// offSet moves past each appended post, so spans stay aligned with the text just
				// added.
				offSet = offSet + content.length();
			}
		}
	}

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public void setAnchorView(View view) {

		// Only a ChatItemView receives contentText; a null or other view just clears the stored
		// reference and is not changed.
		if (null != view && view instanceof ChatItemView) {
			chatItemView = (ChatItemView) view;
			chatItemView.setText(contentText);
		} else {
			chatItemView = null;
		}
	}

	@Override
	public void setChecked(boolean b) {
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setItem(ChatItemHolder holder) {
		if (holder != null) {

			Glide.with(context).load(Integer.valueOf(R.drawable.kk_room_bottom_info)).asBitmap().into(holder.avatar);

			holder.messageView.setClickable(false);
			// A highlight color of 0 is fully transparent, so tapping a link leaves no selection
			// tint.
			holder.messageView.setHighlightColor(0);
			// LinkMovementMethod routes taps on the text to its clickable spans, which is how the
			// link spans' onClick is reached.
			holder.messageView.setMovementMethod(LinkMovementMethod.getInstance());
			holder.messageView.setText(systemText);
		}
	}

	@Override
	public void setSource(NameClickListener nameClickListener) {
	}

	@Override
	public void reset() {
		// Clearing removes the text and every span, so the row shows nothing and has no links
		// afterwards.
		contentText.clear();
		systemText.clear();
	}

	@Override
	public long getTime() {
		return 0;
	}

	@Override
	public void setTime(long time) {
	}
}
