/*
 * Builds a lucky-star win announcement once, at construction, into two teal-colored buffers:
 * contentText for the anchor view and systemText, the same sentence prefixed with the system
 * label, for a holder row. Neither buffer has clickable parts, so the item ignores name listeners,
 * selection and time: isActive always returns false and getTime always returns 0. reset clears the
 * buffers, after which both display methods show empty text.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.room.chat.ChatItemHolder;
import com.galmeto.kkcommon.room.chat.ChatItemListener;
import com.galmeto.kkcommon.room.flyway.NameClickListener;
import com.galmeto.kkcommon.util.LogUtils2;
import com.tencent.tmgp.meshow.R;

public class LuckyStarChatItem implements ChatItemListener<ChatItemHolder> {

	private static final String TAG = LuckyStarChatItem.class.getSimpleName();
	private Context context;
	private SpannableStringBuilder contentText = new SpannableStringBuilder();
	private SpannableStringBuilder extraText = new SpannableStringBuilder();
	private SpannableStringBuilder systemText = new SpannableStringBuilder();

	public LuckyStarChatItem(Context context, String userName, String giftName) {
		this.context = context;
		buildLuckyStarContent(context, userName, giftName);
		buildLuckyStarSystemText(context, userName, giftName);
	}

	private void buildLuckyStarContent(Context context, String userName, String giftName) {

		// The sentence is the bracketed lucky-star title, the congratulation text, the user name,
		// the two "got" phrases, the gift name and "!", all joined with no separators.
		contentText.append("【" + context.getResources().getString(R.string.kk_news_luckystar_sysmsg) + "】");
		contentText.append(context.getResources().getString(R.string.kk_congratulations));
		contentText.append(userName);

		String single = context.getResources().getString(R.string.kk_get_mon2);
		String money = context.getResources().getString(R.string.kk_get_luckystar_gift);
		contentText.append(single + money);

		contentText.append(giftName);
		contentText.append("!");

		// colorTeal is the shared teal constant from ChatItemListener; one span over the whole
		// buffer colors the entire sentence, with nothing appended afterwards.
		contentText.setSpan(new ForegroundColorSpan(colorTeal), 0, contentText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		LogUtils2.info(TAG, "LuckyStar MessageLuckyStarWin str = " + contentText);
	}

	private void buildLuckyStarSystemText(Context context, String userName, String giftName) {

		// The system label comes first, so systemText is contentText with that prefix and the same
		// whole-line teal span.
		systemText.append(context.getString(R.string.kk_chat_system));

		systemText.append("【" + context.getResources().getString(R.string.kk_news_luckystar_sysmsg) + "】");
		systemText.append(context.getResources().getString(R.string.kk_congratulations));
		systemText.append(userName);

		String single = context.getResources().getString(R.string.kk_get_mon2);
		String money = context.getResources().getString(R.string.kk_get_luckystar_gift);
		systemText.append(single + money);

		systemText.append(giftName);
		systemText.append("!");

		systemText.setSpan(new ForegroundColorSpan(colorTeal), 0, systemText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public void setChecked(boolean b) {
	}

	@Override
	public void setSource(NameClickListener nameClickListener) {
	}

	/**
	 * The view must be a TextView, or the cast throws; a null view is ignored.
	 */
	@Override
	public void setAnchorView(View view) {
		if (null != view) {
			TextView textView = (TextView) view;
			textView.setText(contentText);
		}
	}

	@Override
	public void setItem(ChatItemHolder holder) {
		if (holder != null) {

			// The row shows the bottom-info drawable instead of a user avatar, loaded through
			// Glide as a bitmap.
			Glide.with(context).load(Integer.valueOf(R.drawable.kk_room_bottom_info)).asBitmap().into(holder.avatar);

			holder.messageView.setClickable(false);
			holder.messageView.setText(systemText);
		}
	}

	@Override
	public void reset() {
		// Clearing empties the text and its spans; the buffers are not rebuilt, so the item shows
		// nothing once reset has run.
		contentText.clear();
		extraText.clear();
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
