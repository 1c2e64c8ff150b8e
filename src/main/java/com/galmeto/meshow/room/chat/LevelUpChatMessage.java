/*
 * Builds a styled level-up announcement for a user: a congratulation text, a clickable nickname,
 * the level-up text, a level icon and a closing text. The constructor fills exactly one of two
 * builders. Highlighted messages get levelUpText with a blue name span; the others get
 * systemLevelUpText, which starts with a system label and has a red name span. setAnchorView shows
 * levelUpText on a ChatItemView, while setItem shows systemLevelUpText in a holder, so each
 * display path has content only when the constructor chose the matching builder. setTime and reset
 * work on the stored builders.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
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

public class LevelUpChatMessage implements ChatItemListener<ChatItemHolder>{

	/**
	 * Selects both the level icon resource and its width through RoomUtils.
	 */
	private int level;
	private Context context;
	/**
	 * userId and nickname are package-private because the name-click spans read them when they are
	 * clicked.
	 */
	long userId;
	String nickname;
	NameClickListener nameClickListener;
	/**
	 * Only one of these two builders gets content, depending on the highlighted flag given to the
	 * constructor.
	 */
	private SpannableStringBuilder levelUpText = new SpannableStringBuilder();
	private SpannableStringBuilder systemLevelUpText = new SpannableStringBuilder();
	private ChatItemView chatItemView;
	private long messageTime;
	/**
	 * Set by setChecked and reported back by isActive.
	 */
	private boolean selected;

	public LevelUpChatMessage(Context ctx, long receiverId, String nickname,
			int level) {
		// Passes highlighted as false, so this constructor always builds the system variant.
		this(ctx, receiverId, nickname, level, false);
	}

	public LevelUpChatMessage(Context ctx, long receiverId, String nickname,
			int level, boolean highlighted) {
		this.context = ctx;
		this.userId = receiverId;
		this.nickname = nickname;
		this.level = level;
		// level up 信息
		if (highlighted) {
			// highlighted is true, so the text goes into levelUpText, which setAnchorView
			// displays.
			appendLevelUpMessage();
		}else {
			// The default path fills systemLevelUpText, which setItem displays.
			appendSystemLevelUpMessage();
		}
		
	}

	private void appendLevelUpMessage() {
		//Congratulation
		levelUpText.append(context.getString(R.string.kk_congratulations));
		// The builder was empty before the append, so range 0 to length covers just the
		// congratulation string.
		levelUpText.setSpan(new ForegroundColorSpan(colorTeal), 0, levelUpText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// prefixLength tracks where the next span starts. For example, a 3-char congratulation and
		// a 4-char nickname put the name span at 3..7 and then move prefixLength to 7.
		int prefixLength = levelUpText.length() + 0;
		
	  //nickName
		if(null != nickname){
			// A null nickname adds no name and no span, so the level-up text follows the
			// congratulation directly.
			levelUpText.append(nickname);
			ClickableNameSpan span = new LevelUpNameClickBlue(this);
			span.setColor(context.getResources().getColor(R.color.kk_66bbf8));
			levelUpText.setSpan(span, prefixLength, prefixLength + nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			prefixLength = prefixLength + nickname.length();
		}
		
		
		//level up
		levelUpText.append(context.getString(R.string.kk_level_up));
		// The string is fetched again only to get its length, which sets the span end and the next
		// offset.
		levelUpText.setSpan(new ForegroundColorSpan(colorTeal), prefixLength, 
				prefixLength + context.getString(R.string.kk_level_up).length()	, 
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		prefixLength = prefixLength + context.getString(R.string.kk_level_up).length();
		
		
	  //level icon
		levelUpText.append("level");
		// The icon and its width come from the level; the height is a fixed 14 multiplied by
		// AppStorage.scaleFactor.
		int icon = RoomUtils.getLevelIconResId(level);
		int width = RoomUtils.getLevelIconWidth(level);
		BitmapDrawable d = (BitmapDrawable) context.getResources().getDrawable(icon);
		d.setGravity(Gravity.CENTER);
		d.setBounds(0, 0, width, (int) (14 * AppStorage.scaleFactor));
		// The five placeholder characters of "level" are covered by the image span, so the icon is
		// drawn in their place.
		levelUpText.setSpan(new BitmapImageSpan(d), prefixLength, prefixLength + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		
		//you anchor level up
		levelUpText.append(context.getString(R.string.kk_actor_level_up));
		// Starting at prefixLength + 5 skips the icon placeholder and colours everything appended
		// after it.
		levelUpText.setSpan(new ForegroundColorSpan(colorTeal), prefixLength + 5, 
				levelUpText.length()	, 
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

	}
	
	private void appendSystemLevelUpMessage(){
		//system
		systemLevelUpText.append(context.getString(R.string.kk_chat_system));
		int prefixLength = systemLevelUpText.length() + 0;
		
		//Congratulation
		systemLevelUpText.append(context.getString(R.string.kk_congratulations));
		// The span starts at 0, so it covers the system label as well as the congratulation. For
		// example, a 2-char label and a 3-char congratulation are coloured over 0..5.
		systemLevelUpText.setSpan(new ForegroundColorSpan(colorTeal), 0, systemLevelUpText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		prefixLength = systemLevelUpText.length();
		
	  //nickName
		if(null != nickname){
			systemLevelUpText.append(nickname);
			// Same as the highlighted variant except for the span class and its colour resource.
			ClickableNameSpan span = new LevelUpNameClickRed(this);
			span.setColor(context.getResources().getColor(R.color.kk_ff5317));
			systemLevelUpText.setSpan(span, prefixLength, prefixLength + nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			prefixLength = prefixLength + nickname.length();
		}
		
		
		//level up
		systemLevelUpText.append(context.getString(R.string.kk_level_up));
		systemLevelUpText.setSpan(new ForegroundColorSpan(colorTeal), prefixLength, 
				prefixLength + context.getString(R.string.kk_level_up).length()	, 
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		prefixLength = prefixLength + context.getString(R.string.kk_level_up).length();
		
		
	  //level icon
		systemLevelUpText.append("level");
		int icon = RoomUtils.getLevelIconResId(level);
		int width = RoomUtils.getLevelIconWidth(level);
		BitmapDrawable d = (BitmapDrawable) context.getResources().getDrawable(icon);
		d.setGravity(Gravity.CENTER);
		d.setBounds(0, 0, width, (int) (14 * AppStorage.scaleFactor));
		systemLevelUpText.setSpan(new BitmapImageSpan(d), prefixLength, prefixLength + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		
		//you anchor level up
		systemLevelUpText.append(context.getString(R.string.kk_actor_level_up));
		systemLevelUpText.setSpan(new ForegroundColorSpan(colorTeal), prefixLength + 5, 
				systemLevelUpText.length()	,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/* （非 Javadoc）
	 * @see com.galmeto.kkcommon.room.chat.ChatItemListener#setAnchorView(android.view.View)
	 */
	@Override
	public void setAnchorView(View anchorView) {
		// The view is kept and given levelUpText only when it is a ChatItemView; any other view,
		// or null, clears the stored reference.
		if (anchorView != null && anchorView instanceof ChatItemView) {
			chatItemView = (ChatItemView) anchorView;
			chatItemView.setText(levelUpText);
		}else {
			chatItemView = null;
		}
	}

	/* （非 Javadoc）
	 * @see com.galmeto.kkcommon.room.chat.ChatItemListener#setItem(java.lang.Object)
	 */
	@Override
	public void setItem(ChatItemHolder holder) {
		// A null holder is ignored.
		if (null != holder) {
			Glide.with(context).load(R.drawable.kk_room_bottom_info)
			.asBitmap().into(holder.avatar);
			// A highlight colour of 0 suppresses the tap highlight, and LinkMovementMethod lets
			// the clickable name span receive taps in the message view.
			holder.messageView.setClickable(false);
			holder.messageView.setHighlightColor(0);
			holder.messageView.setMovementMethod(LinkMovementMethod.getInstance());
			holder.messageView.setText(systemLevelUpText);
		}
	}

	/* （非 Javadoc）
	 * @see com.galmeto.kkcommon.room.chat.ChatItemListener#reset()
	 */
	@Override
	public void reset() {
		// Clears both builders. The object then displays empty text until it is rebuilt.
		levelUpText.clear();
		systemLevelUpText.clear();
	}

	/* （非 Javadoc）
	 * @see com.galmeto.kkcommon.room.chat.ChatItemListener#setTime(long)
	 */
	@Override
	public void setTime(long time) {
		messageTime = time;
		// The time is stored even when it is 0 or negative. Only a positive time is prepended, and
		// only to levelUpText, so the system variant never shows it. Each call inserts another
		// prefix.
		if (null != levelUpText && time > 0) {
			levelUpText.insert(0, TimeFormatter.formatTime(time));
		}
	}

	/* （非 Javadoc）
	 * @see com.galmeto.kkcommon.room.chat.ChatItemListener#getTime()
	 */
	@Override
	public long getTime() {
		return messageTime;
	}

	/* （非 Javadoc）
	 * @see com.galmeto.kkcommon.room.chat.ChatItemListener#setChecked(boolean)
	 */
	@Override
	public void setChecked(boolean checked) {
		selected = checked;
	}

	/* （非 Javadoc）
	 * @see com.galmeto.kkcommon.room.chat.ChatItemListener#setSource(com.galmeto.kkcommon.room.flyway.NameClickListener)
	 */
	@Override
	public void setSource(NameClickListener source) {
		// The spans read this field at click time, so the listener can be set after construction.
		this.nameClickListener = source;
	}

	/* （非 Javadoc）
	 * @see com.galmeto.kkcommon.room.chat.ChatItemListener#isActive()
	 */
	@Override
	public boolean isActive() {
		return selected;
	}
	
}
