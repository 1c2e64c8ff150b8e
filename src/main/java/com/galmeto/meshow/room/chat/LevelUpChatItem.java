/*
 * Chat entry announcing a member's level rise, built once in the constructor from name, id, level
 * and amount. levelText feeds the anchor view and levelUpText the list holder; both follow one
 * layout and differ only in name and amount colors and in their name span class. systemText holds
 * a green system label. setTime prefixes a time to levelText, and reset clears all three buffers.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.galmeto.kkcommon.util.CommonUtils;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.util.RoomUtils;

public class LevelUpChatItem implements
		ChatItemListener<ChatItemHolder> {
	public static final int greenColor = Color.parseColor("#7CB945");
	private ChatItemView chatItemView;
	/**
	 * userId, nickname and roomListener are package-visible because the two name span classes read
	 * them on click.
	 */
	long userId;
	String nickname;
	private int levelValue;
	private long amount;
	private SpannableStringBuilder levelText = new SpannableStringBuilder();
	private SpannableStringBuilder systemText = new SpannableStringBuilder();
	private SpannableStringBuilder levelUpText = new SpannableStringBuilder();
	NameClickListener roomListener;
	private Context context;
	private long timestamp;
	private boolean selected;
	
	public LevelUpChatItem(Context context, long userId, String nickname, int levelValue, long amount) {
		this.context = context;
		this.userId = userId;
		this.nickname = nickname;
		this.levelValue = levelValue;
		this.amount = amount;
		// The three builders run in order on fresh buffers, and each tracks its own end offset
		// from 0.
		buildLevelUpText();
		buildSystemText();
		buildLevelUpTextWithName();
	}
	
	private void buildLevelUpText() {
		int end = 0;
		
		// A null nickname skips the name span, so every later offset starts at 0 instead of after
		// the name.
		if (nickname != null) {
			levelText.append(nickname);
			ClickableNameSpan clickableSpan = new LevelUpNameClickListener(this);
			clickableSpan.setColor(context.getResources().getColor(R.color.kk_66bbf8));
			levelText.setSpan(clickableSpan, 0, 0 + nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			end += nickname.length();
		}
		
		levelText.append(context.getString(R.string.kk_be_level_up));
		// The teal span length comes from reading the same string resource again, so it matches
		// the appended text.
		levelText.setSpan(new ForegroundColorSpan(colorTeal), end,
				end + context.getString(R.string.kk_be_level_up).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		end += context.getString(R.string.kk_be_level_up).length();
		
		// A five-letter placeholder sits under the level icon span, and the span adds exactly 5 to
		// end, so the word and the offset must change together. Example: a 3-character name and a
		// 2-character level-up string put the icon over characters 5 to 10.
		levelText.append("level");
		int iconRes = RoomUtils.getLevelIconRes(levelValue);
		int iconWidth = RoomUtils.getLevelIconWidth(levelValue);
		BitmapDrawable drawable = (BitmapDrawable) (context.getResources()
				.getDrawable(iconRes));
		drawable.setGravity(Gravity.CENTER);
		// Icon width comes from RoomUtils for this level; height is 14 units times
		// AppStorage.scaleFactor.
		drawable.setBounds(0, 0, iconWidth,
				(int) (14 * AppStorage.scaleFactor));
		BitmapImageSpan levelSpan = new BitmapImageSpan(drawable);
		levelText.setSpan(levelSpan, end, end + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		end += 5;
		
		levelText.append(context.getString(R.string.kk_only));
		levelText.setSpan(new ForegroundColorSpan(colorTeal), end,
				end + context.getString(R.string.kk_only).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		end += context.getString(R.string.kk_only).length();
		
		// formatNumber is called three times, and the span and offset rely on it returning text of
		// the same length each time.
		levelText.append(CommonUtils.formatNumber(amount));
		levelText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.kk_66bbf8)), end,
				end + CommonUtils.formatNumber(amount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		end += CommonUtils.formatNumber(amount).length();
		
		levelText.append(context.getString(R.string.kk_guide_level_up));
		// The last span runs to the current end rather than a computed offset, so it covers the
		// whole guide string.
		levelText.setSpan(new ForegroundColorSpan(colorTeal), end, levelText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
	
	private void buildSystemText() {
		systemText.append(context.getString(R.string.kk_chat_system));
		systemText.setSpan(new ForegroundColorSpan(greenColor),
				0, systemText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
	
	private void buildLevelUpTextWithName() {
		// Same layout as buildLevelUpText, but the name and amount use the kk_ff5317 color and the
		// name span is LevelUpNameSpanListener.
		int end = 0;
		
		if (nickname != null) {
			levelUpText.append(nickname);
			ClickableNameSpan clickableSpan = new LevelUpNameSpanListener(this);
			clickableSpan.setColor(context.getResources().getColor(R.color.kk_ff5317));
			levelUpText.setSpan(clickableSpan, 0, 0 + nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			end += nickname.length();
		}
		
		levelUpText.append(context.getString(R.string.kk_be_level_up));
		levelUpText.setSpan(new ForegroundColorSpan(colorTeal), end,
				end + context.getString(R.string.kk_be_level_up).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		end += context.getString(R.string.kk_be_level_up).length();
		
		levelUpText.append("level");
		int iconRes = RoomUtils.getLevelIconRes(levelValue);
		int iconWidth = RoomUtils.getLevelIconWidth(levelValue);
		BitmapDrawable drawable = (BitmapDrawable) (context.getResources()
				.getDrawable(iconRes));
		drawable.setGravity(Gravity.CENTER);
		drawable.setBounds(0, 0, iconWidth,
				(int) (14 * AppStorage.scaleFactor));
		BitmapImageSpan levelSpan = new BitmapImageSpan(drawable);
		levelUpText.setSpan(levelSpan, end, end + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		end += 5;
		
		levelUpText.append(context.getString(R.string.kk_only));
		levelUpText.setSpan(new ForegroundColorSpan(colorTeal), end,
				end + context.getString(R.string.kk_only).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		end += context.getString(R.string.kk_only).length();
		
		levelUpText.append(CommonUtils.formatNumber(amount));
		levelUpText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.kk_ff5317)), end,
				end + CommonUtils.formatNumber(amount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		end += CommonUtils.formatNumber(amount).length();
		
		levelUpText.append(context.getString(R.string.kk_guide_level_up));
		levelUpText.setSpan(new ForegroundColorSpan(colorTeal), end, levelUpText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	@Override
	public void setAnchorView(View view) {
		// A view that is not a ChatItemView clears chatItemView instead of keeping an older
		// anchor.
		if(view != null && view instanceof ChatItemView){
			chatItemView = (ChatItemView)view;
			chatItemView.setText(levelText);
		}else{
			chatItemView = null;
		}
	}

	@Override
	public void setItem(ChatItemHolder holder) {
		if(holder != null){
			Glide.with(context).load(Integer.valueOf(R.drawable.kk_room_bottom_info)).asBitmap().into(holder.avatar);
			holder.messageView.setClickable(false);
			holder.messageView.setHighlightColor(0);
			// LinkMovementMethod routes taps to the name span, and highlight color 0 keeps the
			// pressed span uncolored.
			holder.messageView.setMovementMethod(LinkMovementMethod.getInstance());
			holder.messageView.setText(levelUpText);
		}
		
	}

	@Override
	public void reset() {
		levelText.clear();
		systemText.clear();
		levelUpText.clear();
	}

	@Override
	public void setTime(long time) {
		timestamp = time; 
		// Only positive times are inserted, and each call inserts again at position 0, so two
		// calls give two prefixes.
		if ( levelText != null && time > 0) {
			levelText.insert(0, TimeFormatter.formatTime(time));
		}
	}

	@Override
	public long getTime() {
		return timestamp;
	}

	@Override
	public void setChecked(boolean checked) {
		// selected is only stored here and returned by isActive.
		selected = checked;
	}

	@Override
	public boolean isActive() {
		return selected;
	}

	@Override
	public void setSource(NameClickListener listener) {
		roomListener = listener;
	}
	
}
