/*
 * Builds one room chat message as two rich texts from a sender RoomMember, an optional receiver
 * and the content. prefixText holds a marker icon, clickable names (ChatSenderNameSpan and
 * ChatTargetNameSpan) and the content; setAnchorView shows it on a ChatItemView. messageText holds
 * stealth and identity icons, clickable names (SenderNameSpan and TargetNameSpan) and the content;
 * setItem binds it to a ChatItemHolder. Recharge medal images load asynchronously:
 * BadgeBitmapCallback calls applyReChargeBadge, which swaps in a new messageText starting with the
 * icon, and if setItem has already stored viewHolder, a BadgeTextUpdater refreshes the view.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.room.chat.BitmapImageSpan;
import com.galmeto.kkcommon.room.chat.ChatItemHolder;
import com.galmeto.kkcommon.room.chat.ChatItemListener;
import com.galmeto.kkcommon.room.chat.ChatItemView;
import com.galmeto.kkcommon.room.chat.EmoticonSpan;
import com.galmeto.kkcommon.room.chat.TimeFormatter;
import com.galmeto.kkcommon.room.flyway.ClickableNameSpan;
import com.galmeto.kkcommon.room.flyway.NameClickListener;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;

public class RoomChatMessage implements ChatItemListener<ChatItemHolder>{
	
	private static final String TAG = RoomChatMessage.class.getSimpleName();
	public static final int GRAY_TEXT_COLOR = Color.parseColor("#474747");
	
	/**
	 * These fields are package-private because BadgeBitmapCallback, BadgeTextUpdater and the name
	 * spans read them directly.
	 */
	Context context;
	ChatItemView itemView;
	NameClickListener nameClickListener;
	/**
	 * Not final, because applyReChargeBadge replaces this builder with a new one that has the
	 * badge in front.
	 */
	SpannableStringBuilder messageText = new SpannableStringBuilder();
	SpannableStringBuilder prefixText = new SpannableStringBuilder();
	/**
	 * Null until setItem runs; BadgeBitmapCallback refreshes the view only once this is set.
	 */
	ChatItemHolder viewHolder;
	final RoomMember message;
	
	private String avatarUrl;
	private int level;
	private int roleId;
	
	private ArrayList<Integer> giftList;
	private long messageTime;
	private boolean selected;
	private boolean mysterious = false;
	
	private long userId;
	private boolean roomBadge;
	private int roomId;
	private boolean imageMessage =false;
	
	/**
	 * Copied from message.identity; the switch in appendSenderAndMessage uses it to choose the
	 * identity icon.
	 */
	private int userType = 0;

	/**
	 * 
	 * @param ctx
	 * @param message 接收到的 RoomMember 对象
	 * @param isTopMessage 是否是置顶消息
	 * @param messageReceiver 聊天对象
	 * @param messageContent 消息内容
	 */
	public RoomChatMessage(Context ctx, RoomMember message, boolean isTopMessage, RoomMember messageReceiver, CharSequence messageContent,boolean isRoomBadge,int roomId) {
		// Delegates with keepPrefix set to false.
		this(ctx, message, isTopMessage, messageReceiver, messageContent,isRoomBadge,roomId, false);
	}

	public RoomChatMessage(Context ctx, RoomMember message, boolean isTopMessage, RoomMember messageReceiver, CharSequence messageContent,boolean isRoomBadge,int roomId, boolean keepPrefix) {
		
		// Every field below is read from the sender, so a null sender is rejected before anything
		// is built.
		if (null == message) {
			throw new NullPointerException("message send from can't be null");
		}

		this.context =ctx;
		this.message = message;
		this.avatarUrl = message.getAvatarUrl();// 请求头像的url
		this.level = message.getLevel();// 用户等级
		this.roleId = (int) message.getRoleId();// 用户角色
		this.imageMessage = isTopMessage;
		this.mysterious = message.isMysterious();
		this.giftList = message.badges;
		this.userType = message.identity;
		this.userId = message.getUserId();
		this.roomBadge = isRoomBadge;
		// These fields must be set before the two builders run, because appendSenderAndMessage
		// reads userType, roleId and roomBadge.
		this.roomId = roomId;
		
		//消息文本
		buildRoomText(ctx, message, isTopMessage, messageReceiver, messageContent, isRoomBadge, roomId);
		
		//发送者
		appendSenderAndMessage(message, messageReceiver, messageContent);
		
	}

	private void appendSenderAndMessage(RoomMember sender, RoomMember receiver,
			CharSequence messageContent) {

		boolean isAdmin = false;

		// messageText is still empty here, so the stealth icon span at 0..5 covers exactly "isMys"
		// and leaves the space as a gap.
		if(sender.isMysterious())
		{
			messageText.append("isMys ");
			BitmapDrawable d = (BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_room_stealth_v_icon);
			d.setGravity(Gravity.CENTER);
			d.setBounds(0, 0, (int) (14 * AppStorage.scaleFactor), (int) (14 * AppStorage.scaleFactor));
			messageText.setSpan(new BitmapImageSpan(d),0, 5,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// 身份 这里 用messageText.length() - 6 ),messageText.length() - 1 因为 上面有个空格
		int iconResId = 0;
		// Only a sender who is not mysterious starts medal loads and gets an identity icon.
		if(!sender.isMysterious()) {
			// 勋章
			loadMedalIcons(sender);
			// Types 1 and 6, and any value without a case, leave iconResId at 0, so no identity
			// icon is added. Only type 10 sets isAdmin, which later picks the sender-name colour.
			switch (userType) {
				case 1:
					iconResId = 0;
					break;
				// 管理员
				case 2:
					// For type 2, the role id picks one of three admin icons.
					if (roleId == 100001) {
						iconResId = R.drawable.kk_room_admin2_icon;
						isAdmin = false;
					} else if (roleId == 100004) {
						iconResId = R.drawable.kk_room_admin3_icon;
					} else {
						iconResId = R.drawable.kk_room_admin1_icon;
					}
					break;
				// 主播
				case 3:
					iconResId = R.drawable.kk_room_owner_icon;
					break;
				// 官方
				case 4:
					iconResId = R.drawable.kk_room_offical_icon;
					break;
				// 公会长
				case 5:
					iconResId = R.drawable.kk_room_agency_icon;
					break;
				case 6:
					iconResId = 0;
					break;
				// 巡管
				case 7:
					iconResId = R.drawable.kk_room_inspector_icon;
					break;
				// 实习
				case 8:
					iconResId = R.drawable.kk_room_training_icon;
					break;
				// 运营
				case 9:
					iconResId = R.drawable.kk_room_operating_icon;
					break;
				case 10:
					isAdmin = true;
					iconResId = R.drawable.kk_room_guard_icon;
					break;
			}
			// "ident " is 6 characters, so the span from length-6 to length-1 covers the five
			// letters. For example, an empty builder gets the span at 0..5, and the trailing space
			// remains as a gap before the name.
			if (iconResId > 0) {
				messageText.append("ident ");
				BitmapDrawable d = (BitmapDrawable) context.getResources().getDrawable(iconResId);
				d.setGravity(Gravity.CENTER);
				d.setBounds(0, 0, (int) (14 * AppStorage.scaleFactor), (int) (14 * AppStorage.scaleFactor));
				messageText.setSpan(new BitmapImageSpan(d), messageText.length() - 6, messageText.length() - 1,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		// Names come after the icons, and the content comes after the names.
		appendUserNames(sender, receiver, isAdmin);

		// Room-badge messages add no content to messageText; bindViewHolderSpans shows the badge
		// image instead.
		if(!roomBadge) {
			// Content from a sender with at least one badge is coloured with a fixed colour;
			// otherwise it is appended unstyled.
			if(null != message.badges && message.badges.size() > 0){
				SpannableStringBuilder ssb = new SpannableStringBuilder(messageContent);
				ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#fe2a1a")), 0, ssb.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				messageText.append(ssb);
			}else {
				messageText.append(messageContent);
			}
		}
		
	}

	/**
	 * Only medals of type 2 start an image load, at 17x14 dp. Each load gets its own callback, and
	 * applyReChargeBadge's text check stops a second icon from being prepended.
	 */
	private void loadMedalIcons(RoomMember message) {
		ArrayList<UserMedal> medalList =  message.getMedals();
		if (null != medalList && medalList.size() > 0) {
			for (int i = 0; i < medalList.size(); i++) {
				final UserMedal medal = message.getMedals().get(i);
				LogUtils2.debug("hsw","===glide== "+medal.getType());
				//充值
				if (medal.getType() == 2) {
					com.galmeto.kkcommon.util.ImageLoader
					.with(context)
		        .setSize(CommonUtils.dpToPx(context, 17), CommonUtils.dpToPx(context, 14))
		        .load(medal.getIconUrl(), new BadgeBitmapCallback(this));
				}
			}
		}
	}
	/**
	 * Returns true, meaning the view needs no refresh, if the text already contains "reCharge".
	 * Otherwise it builds a new builder from "reCharge " with the scaled icon over its first 8
	 * characters, appends the old messageText with its spans, replaces the field and returns
	 * false. A view that still holds the old builder keeps showing the old text, which is why the
	 * caller posts a refresh.
	 */
	boolean applyReChargeBadge(Bitmap bitmap){
		if (messageText.toString().contains("reCharge")) {
			return true;
		}else if (!messageText.toString().contains("reCharge")) {
			SpannableStringBuilder refill = new SpannableStringBuilder();
			// The bitmap is scaled to the same 17x14 dp as the drawable bounds, so the span draws
			// it at that size.
			Bitmap refillIcon = Bitmap.createScaledBitmap(bitmap, 
					CommonUtils.dpToPx(context, 17), 
					CommonUtils.dpToPx(context, 14), true);
			BitmapDrawable d = new BitmapDrawable(context.getResources(), refillIcon);
			d.setGravity(Gravity.CENTER);
			d.setBounds(0, 0, CommonUtils.dpToPx(context, 17), CommonUtils.dpToPx(context, 14));
			refill.append("reCharge ").setSpan(new BitmapImageSpan(d),0, "reCharge".length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			refill.append(messageText);

			messageText = refill;
		}
		return false;
	}

	/**
	 * 用户名
	 * @param sender
	 * @param receiver
	 */
	private void appendUserNames(RoomMember sender, RoomMember receiver, boolean isAdmin) {
		//对方昵称
		final String senderName = sender.getNickname();
		final long senderId = sender.getUserId();
		// The span is measured back from the current end, so it covers exactly the name whatever
		// icons come before it.
		messageText.append(senderName);
		ClickableNameSpan span = new SenderNameSpan(this, senderName, senderId, sender);
		// Role id 100004 takes priority, then isAdmin (user type 10), and anything else gets the
		// default colour.
		if(sender.getRoleId() == 100004)
			span.setColor(context.getResources().getColor(R.color.kk_ff0084));
		else if (isAdmin){
			span.setColor(context.getResources().getColor(R.color.kk_5341ff));
		}else {
			span.setColor(context.getResources().getColor(R.color.kk_35baff));
		}
			
		messageText.setSpan(span, messageText.length() - senderName.length(), messageText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		//目标用户昵称
		if (null != receiver) {
			// The "to" text and the receiver name are added only when a receiver is given.
			messageText.append(" " + context.getString(R.string.kk_to) + " ");
			if(receiver.isMysterious())
			{
				// The same six-character placeholder trick as for the sender: the span covers
				// "isMys" and skips the trailing space.
				messageText.append("isMys ");
				BitmapDrawable d = (BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_room_stealth_v_icon);
				d.setGravity(Gravity.CENTER);
				d.setBounds(0, 0, (int) (14 * AppStorage.scaleFactor), (int) (14 * AppStorage.scaleFactor));
				messageText.setSpan(new BitmapImageSpan(d), messageText.length() - 6,messageText.length() - 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			final String receiverName = receiver.getNickname();
			final long receiverId = receiver.getUserId();
			messageText.append(receiverName);
				ClickableNameSpan receiverSpan = new TargetNameSpan(this, receiverName, receiverId, receiver);
			// The receiver colour depends only on role id 100004.
			if(receiver.getRoleId() == 100004)
				receiverSpan.setColor(context.getResources().getColor(R.color.kk_ff0084));
				else
			receiverSpan.setColor(context.getResources().getColor(R.color.kk_66bbf8));
				messageText
						.setSpan(
								receiverSpan,
								messageText.length() - receiverName.length(),
								messageText.length(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		// The closing "say" text, padded with spaces, separates the names from the content that
		// appendSenderAndMessage appends next.
		messageText.append(" " + context.getString(R.string.kk_say) + " ");
		
	}

	/**
	 * 构造
	 * @param message
	 * @param messageReceiver
	 * @param messageContent
	 */
	private void buildRoomText(Context context, RoomMember message, boolean isTopMessage,
			RoomMember messageReceiver, CharSequence messageContent, boolean isRoomBadge, int roomId) {
		// length is the offset where the next span starts. The stealth marker takes precedence
		// over the top marker, so at most one is added, and neither has a trailing space.
		int length = 0;
		if (message.isMysterious()) {
			prefixText.append("isMys");
			BitmapDrawable d = (BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_room_stealth_v_icon);
			d.setGravity(Gravity.CENTER);
			d.setBounds(0, 0, (int) (14 * AppStorage.scaleFactor), (int) (14 * AppStorage.scaleFactor));
			prefixText.setSpan(new BitmapImageSpan(d), 0, "isMys".length()	, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			length = "isMys".length() + 0;
		}else if (isTopMessage) {
			// The 3-character "top" placeholder is covered by the top icon, and length moves to 3.
			prefixText.append("top");
			BitmapDrawable d = (BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_room_top_icon);
			d.setBounds(0, 0, (int) (14 * AppStorage.scaleFactor), (int) (14 * AppStorage.scaleFactor));
			prefixText.setSpan(new BitmapImageSpan(d), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			length = 3;
		}
		
		//发送者
		final String senderName = message.getNickname();
		final long senderId = message.getUserId();
		prefixText.append(senderName);
		ClickableNameSpan span = new ChatSenderNameSpan(this, senderName, senderId, message);
		// For example, with "isMys" in front, a 4-char name gets its span at 5..9.
		prefixText.setSpan(span, length, length + senderName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		length = length + senderName.length();
		
		//接收者
		if (null != messageReceiver) {
			final String receiverName = messageReceiver.getNickname();
			final long receiverId = messageReceiver.getUserId();
			prefixText.append(context.getString(R.string.kk_to));
			length = length + 1;
			if(messageReceiver.isMysterious())
			{
				prefixText.append("isMys");
				BitmapDrawable d = (BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_room_stealth_v_icon);
				d.setGravity(Gravity.CENTER);
				d.setBounds(0, 0, (int) (14 * AppStorage.scaleFactor), (int) (14 * AppStorage.scaleFactor));
				prefixText.setSpan(new BitmapImageSpan(d), length, length + "isMys".length()	, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				length = length + "isMys".length();
			}

			prefixText.append(receiverName);
			ClickableNameSpan receiverSpan = new ChatTargetNameSpan(this, receiverName, receiverId, messageReceiver);
			prefixText.setSpan(receiverSpan, length, length + receiverName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		//说
		prefixText.append(context.getString(R.string.kk_say));
		
		//消息
		if (isRoomBadge) {
			Glide.with(context).load(UserSettings.getInstance().getRoomBadgeUrlPrefix()+roomId+UserSettings.getInstance().getRoomBadgeUrlSuffix());
		}else {
			// Content is added only for non-badge messages.
			prefixText.append(messageContent);
		}
	}
	
	@Override
	public void setSource(NameClickListener source) {
		this.nameClickListener = source;
	}

	@Override
	public void setAnchorView(View view) {
		// Every EmoticonSpan in prefixText is pointed at the new view before the text is set.
		EmoticonSpan[]  spans = prefixText.getSpans(0, prefixText.length(), EmoticonSpan.class);
		if (null != spans) {
			for (EmoticonSpan span : spans) {
				span.setItemView(view);
			}
		}
        // The room badge image is requested for each anchor view, whatever the roomBadge flag.
        Glide.with(context).load(UserSettings.getInstance().getRoomBadgeUrlPrefix()+roomId+UserSettings.getInstance().getRoomBadgeUrlSuffix()).asBitmap()
                .into(new ViewImageCallback(this, view));
        //设置控件
		if (view != null && view instanceof ChatItemView) {
			// Only a ChatItemView receives prefixText; any other view, or null, clears itemView.
			itemView = (ChatItemView) view;
			itemView.setText(prefixText);
		}else {
			itemView = null;
		}
	}
	
	@Override
	public void setItem(ChatItemHolder holder) {
        // viewHolder is stored before anything else so that a recharge image arriving later can
        // refresh this holder.
        if(null == holder) return;
        viewHolder = holder;
		//判断 userid
		//我 发出的消息 item 背景变化
		if(userId==AppSettings.getInstance().getUserId())
			holder.bgView.setBackgroundResource(R.drawable.kk_chat_room_item_bg_self);

		// Badge messages load the badge into avatarView; other messages bind emoticon spans to the
		// message view.
		bindViewHolderSpans(holder);

		// AvatarBinder sets the avatar first; a non-empty avatarUrl then loads over it through
		// Glide.
		new ChatItemListener.AvatarBinder(message).bindAvatar(holder.avatar);

		holder.avatar.setOnClickListener(new AvatarClickListener(this));
		//礼物 勋章
		if(null !=message.badges && message.badges.size()>0) {
			// The time view is made visible when the sender has any badges.
			holder.timeView.setVisibility(View.VISIBLE);
		}

		//头像
		if (!TextUtils.isEmpty(avatarUrl)) {
            Glide.with(context).load(avatarUrl).asBitmap().into(holder.avatar);
		}

		// The field is read at bind time, so a recharge badge applied earlier is included; a later
		// one arrives through BadgeTextUpdater.
		CharSequence text = messageText;
		
		//设置不可点击
		holder.messageView.setClickable(false);
		// The view is not clickable as a whole, but LinkMovementMethod still routes taps to the
		// clickable name spans.
		holder.messageView.setMovementMethod(LinkMovementMethod.getInstance());
		holder.messageView.setText(text);
	}

	private void bindViewHolderSpans(ChatItemHolder holder) {
		// The static badge is loaded first; when emoji are enabled, an animated version from
		// another suffix is loaded into the same view.
		if (roomBadge) {
			holder.avatarView.setVisibility(View.VISIBLE);
			Glide.with(context).load(UserSettings.getInstance().getRoomBadgeUrlPrefix()+roomId+UserSettings.getInstance().getRoomBadgeUrlSuffix()).asBitmap()
					.into(holder.avatarView);
			if(AppSettings.getInstance().isEmoEnabled()) {
				Glide.with(context).load(UserSettings.getInstance().getRoomBadgeUrlPrefix() + roomId + UserSettings
						.getInstance()
						.getRoomBadgeAnimatedSuffix()).asGif()
						.into(holder.avatarView);
			}

		} else {
			LogUtils2.verbose(TAG, "viewHolder 1= " + holder);
			// Each EmoticonSpan in messageText is given the holder's message view.
			EmoticonSpan[] spans = messageText.getSpans(0, messageText.length(),
					EmoticonSpan.class);
			if (null != spans) {
				for (EmoticonSpan span : spans) {
					if (null != holder) {
						span.setItemView(holder.messageView);
					} else {
						span.setItemView(null);
					}
				}
			}
		}
	}

	@Override
	public void reset() {
		// Clears both builders but leaves the stored fields and viewHolder unchanged.
		prefixText.clear();
		messageText.clear();
	}

	@Override
	public void setTime(long time) {
		messageTime = time;
		// The time is stored always. A positive time is prepended only to prefixText, so the
		// holder text never shows it, and each call inserts another prefix.
		if (null != prefixText && time > 0) {
			prefixText.insert(0, TimeFormatter.formatTime(time));
		}
	}

	@Override
	public long getTime() {
		return messageTime;
	}

	@Override
	public void setChecked(boolean checked) {
		selected = checked;
	}

	@Override
	public boolean isActive() {
		return selected;
	}
}
