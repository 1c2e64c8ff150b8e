/*
 * Chat list entry for a horn or red-packet message, built from one SimpleRecord. The constructor
 * copies record fields, prepares an avatar loader and fills one of two buffers: inline chat text
 * for setAnchorView, or a colored title for setItem. Record type 2 selects the red-packet icon,
 * title and tag, and any other type is treated as a horn.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.room.chat.ChatItemHolder;
import com.galmeto.kkcommon.room.chat.ChatItemListener;
import com.galmeto.kkcommon.room.chat.ChatItemView;
import com.galmeto.kkcommon.room.chat.TimeFormatter;
import com.galmeto.kkcommon.room.flyway.NameClickListener;
import com.galmeto.kkcommon.struct.SimpleRecord;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.image.ImageCache;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;

public class HornChatItem implements
		ChatItemListener<ChatItemHolder> {

	private ChatItemView chatItemView;
	private ChatItemMarker hornListener;
	private SpannableStringBuilder spannableText = new SpannableStringBuilder();
	private SpannableStringBuilder titleText = new SpannableStringBuilder();
	private Context context;
	private String senderName;
	private int userLevel;
	private long userId;
	private int roomId;
	private long roomLevel;
	private ImageCache avatarLoader;
	private String avatarUrl;
	private NameClickListener roomListener;
	private boolean isSelf = false;
	private long timestamp;
	private boolean selected;
	private boolean showOnlookers;
	SimpleRecord hornData;
	private String content;
	WebViewProcesser.ChatItemClickListener clickListener;
	
	public HornChatItem(Context context, SimpleRecord hornData, boolean showOnlookers) {
		this(context, hornData, showOnlookers, false);
	}
	/**
	 * isShowChatMessage decides which buffer is built; the other stays empty, so only the matching
	 * display path shows text.
	 */
	public HornChatItem(Context context, SimpleRecord hornData, boolean showOnlookers,boolean isShowChatMessage) {
		this.context = context;
		this.showOnlookers = showOnlookers;
		// Fields are taken from the record as named there: content from nick, userLevel from sex,
		// roomId from count narrowed to int, and roomLevel from timestamp.
		this.senderName = hornData.name;
		this.content = hornData.nick;
		this.userId = hornData.id;
		this.avatarUrl = hornData.avatar;
		this.userLevel = hornData.sex;
		this.roomId = (int) hornData.count;
		this.roomLevel = hornData.timestamp;
		this.hornData = hornData;
		if (userId == AppSettings.getInstance().getUserId())
			isSelf = true;
		initAvatar();
		if (isShowChatMessage) {
			buildHornText();
		} else {
			buildTitleText();
		}
	}
	private void buildHornText() {
		int start = 0;

		// The placeholder word is covered by an ImageSpan, so its four characters render as one
		// square icon, 22 units times AppStorage.scaleFactor on each side.
		String horn = "horn";
		spannableText.append(horn);
		BitmapDrawable drawable2 = (BitmapDrawable) (context.getResources()
				.getDrawable((hornData.type == 2)?R.drawable.kk_room_chat_list_item_redpacket:R.drawable.kk_room_chat_list_item_horn));
		drawable2.setGravity(Gravity.CENTER);
		drawable2.setBounds(0, 0, (int) (22 * AppStorage.scaleFactor),
				(int) (22 * AppStorage.scaleFactor));
		ImageSpan span = new ImageSpan(drawable2);
		spannableText.setSpan(span, start, start + horn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		start += horn.length();

		// Line breaks are removed outright to keep the inline message on one line; buildTitleText
		// replaces them with spaces instead.
		if (!TextUtils.isEmpty(content)) {
			if (content.indexOf("\n") > -1)
				content = content.replace("\n", "");
			if (content.indexOf("\r") > -1)
				content = content.replace("\r", "");
			spannableText.append(content);
			start += content.length();
		}
	}
	
	private void initAvatar(){
		// A square 40 dp loader, converted to pixels, with a non-circular image and a placeholder
		// drawable looked up by resource name.
		int size = CommonUtils.dpToPx(context, 40);
		avatarLoader = new ImageCache(context, size, size);
		avatarLoader.setCircular(false);
		avatarLoader.setPlaceholder(context.getResources().getDrawable(com.galmeto.kkcommon.util.ResourceUtils.getDrawableResId("kk_head_avatar_nosex")));
	}
	private void buildTitleText(){
		// The title always starts with the string for the record's type; with empty content
		// nothing more is added, so neither the onlookers suffix nor the color span is applied.
		titleText.append(context.getString(hornData.type == 2?R.string.kk_redpacket_horn_title:R.string.kk_horn_title));
		if (!TextUtils.isEmpty(content)) {
			if (content.indexOf("\n") > -1)
				content = content.replace("\n", " ");
			if (content.indexOf("\r") > -1)
				content = content.replace("\r", " ");
			if(hornData.type == 2){
				titleText.append(content);
			}else{
				// Horn titles read sender name, colon, content, while red-packet titles carry the
				// content alone. Example: sender N and content hi give N:hi after the title
				// string.
				titleText.append(senderName+":"+content);
			}
			if(showOnlookers){
				titleText.append("   ").append(context.getString(R.string.kk_room_onlookers)).append(">>");
			}
			// The single color span runs from 0 to the current end, covering the title string, the
			// message and any onlookers suffix.
			titleText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.kk_ff861a)), 0, titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	@Override
	public void setAnchorView(View view) {
		if(view != null && view instanceof ChatItemView){
			chatItemView = (ChatItemView)view;
			chatItemView.setText(spannableText);
			((ChatItemView)view).setTextColor(context.getResources().getColor(R.color.kk_color_ed5ea1));
		}else{
			chatItemView = null;
		}
	}

	@Override
	public void setItem(ChatItemHolder holder) {
		if (holder == null) 
			return;
		// Red-packet entries show the red-packet drawable and make the tag view visible; horn
		// entries load the horn image and leave the tag view as it is.
		if(hornData.type == 2){
			Glide.with(context).load(Integer.valueOf(R.drawable.kk_room_chat_list_item_redpacket)).asBitmap().into(holder.avatar);
			holder.tagView.setVisibility(View.VISIBLE);
		}else{
			Glide.with(context).load(Integer.valueOf(R.drawable.kk_horn_img)).asBitmap().into(holder.avatar);
		}
		// The title is plain display text here: clicking and link movement are switched off, and
		// taps go to the background view instead.
		holder.messageView.setClickable(false);
		holder.messageView.setMovementMethod(null);
		holder.messageView.setText(titleText);
		if(showOnlookers){
			// HornNameClickListener calls clickListener without a null check, so setClickListener
			// must have been called before a tap whenever onlookers are shown.
			holder.bgView.setOnClickListener(new HornNameClickListener(this));
		}
	}

	@Override
	public void reset() {
		spannableText.clear();
		titleText.clear();
		// Any image request still in flight is cancelled before the loader is dropped; initAvatar
		// is not run again, so the loader stays null after reset.
		if(avatarLoader != null){
			if(avatarLoader.getRequest() != null){
				avatarLoader.getRequest().cancel();
			}
			avatarLoader = null;
		}
	}

	@Override
	public void setTime(long time) {
		timestamp = time;
		// Only positive times are prefixed, and only to the inline text; each call inserts again,
		// so a second call gives two time prefixes.
		if (spannableText != null && time > 0) {
			spannableText.insert(0, TimeFormatter.formatTime(time));
		}
	}

	@Override
	public long getTime() {
		return timestamp;
	}

	@Override
	public void setChecked(boolean checked) {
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
	public void setHornListener(ChatItemMarker listener){
		hornListener = listener;
	}
	public void setClickListener(WebViewProcesser.ChatItemClickListener listener){
		clickListener = listener;
	}

}
