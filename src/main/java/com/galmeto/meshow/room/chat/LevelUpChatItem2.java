/*
 * Chat entry announcing that a user reached a level. The constructor builds two styled texts once:
 * congratsText, shown on a ChatItemView through setAnchorView, and systemText, which starts with
 * the system label and is shown on a ChatItemHolder through setItem. In both texts the user name
 * gets a clickable span that reports taps through nameClickListener, which setSource sets. In
 * both, a five-letter placeholder is drawn as the level icon. setTime prepends a timestamp to
 * congratsText only, and reset empties both texts.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.room.chat.BitmapImageSpan;
import com.galmeto.kkcommon.room.chat.ChatItemHolder;
import com.galmeto.kkcommon.room.chat.ChatItemListener;
import com.galmeto.kkcommon.room.chat.ChatItemView;
import com.galmeto.kkcommon.room.chat.TimeFormatter;
import com.galmeto.kkcommon.room.flyway.ClickableNameSpan;
import com.galmeto.kkcommon.room.flyway.NameClickListener;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.util.RoomUtils;

public class LevelUpChatItem2 implements ChatItemListener<ChatItemHolder>{

	private SpannableStringBuilder congratsText = new SpannableStringBuilder();
	private SpannableStringBuilder systemText = new SpannableStringBuilder();
	private Context context;
	/**
	 * Read by LevelUpNameSpan and SystemNameSpan on a tap; while it is null, a tap runs only the
	 * base span's handling.
	 */
	NameClickListener nameClickListener;
	long userId;
	String userName;
	private int level;
	private long time;
	/**
	 * Set by setChecked and returned by isActive; nothing in this class changes the rendering
	 * because of it.
	 */
	private boolean highlighted;
	private ChatItemView chatItemView;
	public static final int greenColor = Color.parseColor("#7CB945");
	
	public LevelUpChatItem2(Context context, long userId, String userName, int level){
		this.context = context;
		this.userId = userId;
		this.userName= userName;
		this.level = level;
		buildCongratsText();
		buildSystemText();
	}
	
	private void buildCongratsText(){
		// 恭喜
		congratsText.append(context.getString(R.string.kk_congratulations));
		congratsText.setSpan(new ForegroundColorSpan(colorTeal), 0,	congratsText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// start follows the builder's length, so each span covers exactly the piece that was just
		// appended.
		int start = congratsText.length();
		
		// 用户名
		if (userName != null) {
			congratsText.append(userName);
			ClickableNameSpan span = new LevelUpNameSpan(this);
			span.setColor(context.getResources().getColor(R.color.kk_66bbf8));
			congratsText.setSpan(span, start, start + userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			start += userName.length();
		}
		
		// 升级到
		congratsText.append(context.getString(R.string.kk_level_up));
		// The string is fetched again to get its length; the span only ends on the right character
		// if this returns the same text that was appended above.
		congratsText.setSpan(new ForegroundColorSpan(colorTeal), start, start + context.getString(R.string.kk_level_up).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		start += context.getString(R.string.kk_level_up).length();
		
		// level
		congratsText.append("level");
		// Both values come from RoomUtils and are keyed by the level. The second one is used as
		// the icon's width, and the height is 14 scaled by AppStorage.scaleFactor.
		int imageId = RoomUtils.getRichLevelIcon(level);
		int webResId = RoomUtils.getRoomWebUrl(level);

		// The cast requires the level icon resource to be a BitmapDrawable.
		BitmapDrawable richLevel = (BitmapDrawable) context.getResources().getDrawable(imageId);
		richLevel.setGravity(Gravity.CENTER);
		richLevel.setBounds(0, 0, webResId, (int) (14 * AppStorage.scaleFactor));
		// The literal "level" has five characters, and this image span covers exactly those five,
		// so the icon is drawn in place of the word.
		congratsText.setSpan(new BitmapImageSpan(richLevel), start, start + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// 级
    	congratsText.append(context.getString(R.string.kk_user_level_up));
    	// This teal span starts after the placeholder and runs to the end, so it covers only the
    	// closing suffix.
    	congratsText.setSpan(new ForegroundColorSpan(colorTeal), start + 5, congratsText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
	
	private void buildSystemText(){
		// systemText begins with the system label. The first teal span starts at 0, so the label
		// and the congratulation word get the same colour.
		systemText.append(context.getString(R.string.kk_chat_system));
		
		// 恭喜
		systemText.append(context.getString(R.string.kk_congratulations));
		systemText.setSpan(new ForegroundColorSpan(colorTeal), 0,	systemText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		int start = systemText.length();

		// 用户名
		if (userName != null) {
			systemText.append(userName);
			// Same layout as congratsText, but with a SystemNameSpan and a different name colour.
			ClickableNameSpan span = new SystemNameSpan(this);
			span.setColor(context.getResources().getColor(R.color.kk_ff5317));
			systemText.setSpan(span, start, start + userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			start += userName.length();
		}
		
		// 升级到
		systemText.append(context.getString(R.string.kk_level_up));
		systemText.setSpan(new ForegroundColorSpan(colorTeal), start, start + context.getString(R.string.kk_level_up).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		start += context.getString(R.string.kk_level_up).length();
		
		// level
		systemText.append("level");
		int imageId = RoomUtils.getRichLevelIcon(level);
		int webResId = RoomUtils.getRoomWebUrl(level);

		BitmapDrawable richLevel = (BitmapDrawable) context.getResources().getDrawable(imageId);
		richLevel.setGravity(Gravity.CENTER);
		richLevel.setBounds(0, 0, webResId, (int) (14 * AppStorage.scaleFactor));
		systemText.setSpan(new BitmapImageSpan(richLevel), start, start + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// 级
        systemText.append(context.getString(R.string.kk_user_level_up));
        systemText.setSpan(new ForegroundColorSpan(colorTeal), start + 5, systemText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
	
	@Override
	public void setSource(NameClickListener listener) {
		nameClickListener = listener;
	}

	@Override
	public void setAnchorView(View v) {
		// Any other view, or null, clears the stored reference.
		if (v != null && v instanceof ChatItemView) {
			chatItemView = (ChatItemView) v;
			chatItemView.setText(congratsText);
		} else {
			chatItemView = null;
		}
	}

	@Override
	public void setItem(ChatItemHolder chatItem) {
		if (chatItem != null) {
			// The avatar slot gets a fixed drawable, loaded as a bitmap through Glide.
			Glide.with(context).load(R.drawable.kk_room_bottom_info).asBitmap().into(chatItem.avatar);
			chatItem.messageView.setClickable(false);
			chatItem.messageView.setHighlightColor(0);
			// LinkMovementMethod lets the name span receive taps. The zero highlight colour hides
			// the pressed highlight, and the view itself is made non-clickable.
			chatItem.messageView.setMovementMethod(LinkMovementMethod.getInstance());
			chatItem.messageView.setText(systemText);
		}
	}

	@Override
	public void reset() {
		// After clearing, a later setAnchorView or setItem shows empty text, because nothing
		// rebuilds either builder.
		congratsText.clear();
		systemText.clear();
	}

	@Override
	public void setTime(long time) {
		this.time = time;
		// A time of zero or less is stored but not shown. Each call inserts another formatted
		// prefix at index 0, and the existing spans move along with their text.
		if (congratsText != null && time > 0) {
			congratsText.insert(0, TimeFormatter.formatTime(time));
		}
	}

	@Override
	public long getTime() {
		return time;
	}

	@Override
	public void setChecked(boolean on) {
		highlighted = on;
	}

	@Override
	public boolean isActive() {
		return highlighted;
	}
}
