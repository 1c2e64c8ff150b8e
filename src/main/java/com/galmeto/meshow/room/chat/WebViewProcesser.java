/*
 * Owns the room chat list view and turns room events into chat items appended to it. The
 * constructor sizes and inflates the list layout and wraps it in a ChatListController. Each add
 * method builds one item type, attaches the listeners currently stored here and hands the item to
 * that controller. Listeners must be set before messages arrive, because an item gets the listener
 * held when it is created. destroy drops the listeners and releases the controller.
 */
package com.galmeto.meshow.room.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.room.chat.ChatItemListener;
import com.galmeto.kkcommon.room.flyway.NameClickListener;
import com.galmeto.kkcommon.shop.Car;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.SimpleRecord;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.UI.listeners.AbstractRoomFragment;
import com.galmeto.meshow.room.PendingStatQueue.PendingStat;
import com.galmeto.meshow.room.chat.txt2html.Txt2Html;

import java.util.ArrayList;

public class WebViewProcesser {
	private final static String TAG = WebViewProcesser.class.getSimpleName();
	private View view;
	private Context context;
	//房间聊天列表
	ChatListController roomChatView;
	private UrlActionCallback onUrlClickListner;
	private NameClickListener nameClickListener;
	private ChatItemMarker hornNumClickListener;
	private boolean isPublicChat;
	private ChatItemClickListener chatBodyClickListener;
	private int chatListHeight;
	private AbstractRoomFragment mBaseMeshowFragment;
	@SuppressLint("InflateParams")
	public WebViewProcesser(AbstractRoomFragment baseFragment, boolean isPublicChat, boolean isFullScreen, View.OnClickListener clickListener) {
		mBaseMeshowFragment = baseFragment;
		context = baseFragment.getRoom();
		this.isPublicChat = isPublicChat;
		
		int navigationBarHeight = CommonUtils.getNavigationBarHeightIfSmartBar(context);
		LogUtils2.verbose(TAG, "Global.statusBarHeight = " + AppStorage.deviceType);			
		// Takes the video area as 3/4 of the base width in full screen and 9/16 otherwise; a base
		// width of 1080 gives 810 or 9720 / 16 = 607.
		int videoHeight = isFullScreen ? ((AppStorage.baseWidth * 3) / 4) : ((AppStorage.baseWidth * 9) / 16);
		LogUtils2.info(TAG, "Global.windowsHeight = " + AppStorage.screenWidth);
		// Computes the list height as screenWidth minus the video area, 91 dp, the navigation bar
		// height and the status bar height; the "- +" still subtracts that last term. The cast
		// requires the room context to be an Activity.
		chatListHeight = AppStorage.screenWidth - videoHeight - CommonUtils.dpToPx(context, 91) - navigationBarHeight -  + CommonUtils.getStatusBarHeight((Activity)context);
		LogUtils2.info(TAG, "webviewHeight = " + chatListHeight);

		
		// Inflates without a parent, so the layout params set next decide the view's size.
		view = LayoutInflater.from(context).inflate(R.layout.kk_room_chat_list, null);
		view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, chatListHeight));
	    roomChatView = new ChatListController(baseFragment, view, clickListener);
	}
	
	/**
	 * Scrolls the list to its latest item each time the view is fetched.
	 */
	public View getView() {
		if (roomChatView != null)
			roomChatView.scrollToBottom();
		return view;
	}
	
	/**
	 * Returns the controller that the constructor assigns; nothing in this class resets it to
	 * null.
	 */
	public ChatListController getRoomChatView() {
		if (roomChatView != null) {
			return roomChatView;
		}
		return null;
	}
	
	/**
	 * The listeners are nulled, so items built after this call get none.
	 */
	public void destroy() {
		nameClickListener = null;
		onUrlClickListner = null;
		hornNumClickListener = null;
		if (roomChatView != null)
			roomChatView.release();
	}

	/**
	 * 获取头一条可用的消息, 如果没有返回null
	 * @return
	 */
	public ChatItemListener getFirstMessage() {
		return (roomChatView != null) ? roomChatView.getFirstMessage() : null;
	}

	public void addChatMessage(RoomMember roomMember, boolean isMember,
			RoomMember toRoomMember, CharSequence content, boolean isFly, int flyMsgId) {
		LogUtils2.info(TAG, "addChatMessage isFirst=" + isMember);
		// Logs and drops the message when the sender is null; toRoomMember is not checked here.
		if (roomMember == null) {
			LogUtils2.error(TAG, "addChatMessage msg send from who? " );
			return;
		}
		
		RoomChatMessage message = new RoomChatMessage(context, roomMember, isMember, toRoomMember, content, isFly, flyMsgId);
		// Attaches the name listener held at this moment, so a name click reaches whichever
		// listener was set before this call.
		message.setSource(nameClickListener);

		roomChatView.addMessage(message);
	}
	
	/**
	 * 添加礼物甩墙消息
	 * @param from 送礼的人
	 * @param to 接受者的人
	 * @param giftName 礼物名称
	 * @param giftCount 赠送礼物个数
	 * @param giftPrice 礼物价格
	 * @param giftUrl 礼物图片
	 */
	public void addGiftRecordingMessage(RoomMember from, RoomMember to, String giftName, int giftCount, int giftPrice,
										String giftUrl, int comboCount, long comboId) {
		// Requires both sender and receiver; if either is null the message is logged and dropped.
		if (from == null || to == null) {
			LogUtils2.error(TAG, "addChatMessage msg send from who? " );
			return;
		}
		GiftRecordingMessage giftRecordingMessage = new GiftRecordingMessage(context, from, to, giftName, giftCount, giftPrice,
				giftUrl, comboCount, comboId);
		giftRecordingMessage.setSource(nameClickListener);

		roomChatView.addMessage(giftRecordingMessage);
	}

	/***
	 *
	 * 添加连胜排行泡泡
     */
	public void addGiftWinTotal(PendingStat stat) {
		// Adds this item without a name listener.
		WinTotalMessage winMessage = new WinTotalMessage(context, stat);
		roomChatView.addMessage(winMessage);
	}
	
	public void addRoomInspectorRemindMessage(RoomMember roomMember,
							  RoomMember toRoomMember, CharSequence content){
		// Inspector reminders and warnings differ only in text color: the REMIND_COLOR constant
		// here and red below.
		SendMessageChatItem msgItem = new SendMessageChatItem(context, roomMember, toRoomMember, content, SendMessageChatItem.REMIND_COLOR);
		msgItem.setSource(nameClickListener);
		roomChatView.addMessage(msgItem);
	}
	
	public void addRoomInspectorWarningMessage(RoomMember roomMember,
							  RoomMember toRoomMember, CharSequence content){
		SendMessageChatItem msgItem = new SendMessageChatItem(context, roomMember, toRoomMember, content, Color.RED);
		msgItem.setSource(nameClickListener);
		roomChatView.addMessage(msgItem);
	}
	
	/**
	 * 添加多条聊天信息
	 * @param list
	 */
	public void addChatMessageList(ArrayList<ChatItemListener> list) {
		LogUtils2.verbose(TAG, "addChatMessageList " + list);
		int count = list.size();
		// Replaces each item's name listener with the current one before appending, in list order.
		// The list must not be null.
		for (int i = 0; i < count; i++) {
			ChatItemListener item = list.get(i);
			item.setSource(nameClickListener);
			roomChatView.addMessage(item);
		}
	}
	
	public void addLimitedMessage(RoomMember roomMember,
			RoomMember toRoomMember, String price, int type, int time){
		// Skips the message with a log unless both members are present.
		if (roomMember == null || toRoomMember == null) {
			LogUtils2.error(TAG, "addLimitedMessage msg send from who?");
			return;
		}
		KickChatItem kickItem = new KickChatItem(context, roomMember, toRoomMember, price, type, time);
		kickItem.setSource(nameClickListener);
		
		roomChatView.addMessage(kickItem);
	}
	
	public void addGiftMessage(GiftLevelMessage.LevelChangeListener listener , long roomId, RoomMember roomMember,
			RoomMember toRoomMember, int count, long giftId, String giftName, String giftUrl, String name, String headPic, int price){
		if (roomMember == null || toRoomMember == null) {
			LogUtils2.error(TAG, "addGiftMessage from = " + roomMember + ", to = " + toRoomMember);
		}
		// Builds the item even when a member is null, because the check above only logs.
		GiftChatItem giftChatMessage = new GiftChatItem(context, listener, roomId, roomMember, toRoomMember, count, giftId, giftName, giftUrl, name, headPic, price);
		giftChatMessage.setSource(nameClickListener);
		// 连击消息带 GiftViewHolder，只能放到礼物连击条上
		roomChatView.postComboMessage(giftChatMessage);
	}

	public void addSunShineMessage(long roomId, String nickName, String url, int level, int lightUp, int lightMax, boolean mew){

	}

    public void addRewardInfo(long userId, String nickname, int giftId, String from, String to, int rechargeGiftLevel) {
		RewardChatItem rewardItem = new RewardChatItem(context, userId, nickname, giftId, from, to, rechargeGiftLevel);
		rewardItem.setSource(nameClickListener);
		roomChatView.addMessage(rewardItem);
    }
	
	public void addSystemMessage(String content){
		LogUtils2.verbose(TAG, "addSystemMessage " + content);
		// Passes Txt2Html.parse whatever URL callback is stored now, which is null before
		// setOnUrlClickListner.
		SystemChatItem systemChatMessage = new SystemChatItem(context, Txt2Html.parse(content, onUrlClickListner));
		roomChatView.addMessage(systemChatMessage);
	}

	/**
	 * 添加中奖信息
	 * @param roomMember
	 * @param price
	 * @param id
	 * @param name
	 */
	public void addGiftWinMessage(RoomMember roomMember, String price, int id, long marryAwordScore, int touzi, String name, int times,boolean isKKShow){
		// Unlike the other add methods, this item reaches the list through a main-thread Handler
		// 100 ms later, so messages added within that window appear before it.
		PrizeChatMessage giftChatMessage = new PrizeChatMessage(context, roomMember, price, id, marryAwordScore, touzi, name, times, isKKShow);
		giftChatMessage.setSource(nameClickListener);

		//延迟100ms后添加到聊天列表
		new Handler(context.getMainLooper()).postDelayed(new PostRoomChatTask(this, giftChatMessage), 100);

	}
	
	public void addUserInMessage(RoomMember roomMember, boolean vip, Car car, int entRoomNumber){
		// Ignores a null member without logging.
		if (null != roomMember) {
			UserEnterChatItem userEnterMessage = new UserEnterChatItem(context, roomMember, car, vip, entRoomNumber);
			userEnterMessage.setSource(nameClickListener);
			roomChatView.addMessage(userEnterMessage);
		}
	}
	
	public void addLuckyStarGiftWinMessage(String nickname, String giftname) {
		// Requires both names; otherwise only an error is logged.
		if (nickname != null && giftname != null) {
			LuckyStarChatItem luckyStarGiftWinMessage = new LuckyStarChatItem(context, nickname, giftname);
			roomChatView.addMessage(luckyStarGiftWinMessage);
		} else {
			LogUtils2.error(TAG, "addLuckyStarGiftWinMessage nickname = " + nickname + ", giftname = " + giftname);
		}
	}

	public void addRedPacketMessage(long senderId, String senderName, String senderPortrait, String packetId,
			long amount, int packetType, String blessing) {
		
	}

	public void addRedPacketMessage(long receiverId, String receiverName, long senderId, String senderName,
									String senderPortrait, String packetId, long amount, String receiverPortrait,
									int receivedCount, long receivedAmount) {
		
	}
	
	/**
	 * Refreshes the list, then re-adds the welcome message only for the public chat and only when
	 * isPriavteMesage is false.
	 */
	public void clearScreen(boolean isPriavteMesage){
		if (roomChatView != null) {
			roomChatView.refresh();
		}
		if (!isPriavteMesage) {
			if (isPublicChat)
				addRoomEnterMessage();
		}
	}	
	
	public void socketHDChangeListView(boolean isFullScreen) {
	}

	/**
	 * Stores the callback for items built later, then posts the welcome message in the public
	 * chat, so each call there adds one more.
	 */
	public void setOnUrlClickListner(UrlActionCallback onUrlClickListner){
		this.onUrlClickListner = onUrlClickListner;
		if (isPublicChat) {
			addRoomEnterMessage();
		}
	}
	
	/**
	 * 添加进入房间的欢迎信息
	 */
	public void addRoomEnterMessage() {
		// AppSettings.isLoggedIn() is true for a guest, who gets the guest-in item with its register
		// and login links; a signed-in user gets the enter message with a share link.
		if(AppSettings.getInstance().isLoggedIn()) {
			roomChatView.addMessage(new GuestInChatItem(context, onUrlClickListner));
		} else {
			roomChatView.addMessage(new UserEnterLinkMessage(context, onUrlClickListner));
		}
	}
	
	/**
	 * 添加游客进入房间的私聊提示信息
	 */
	public void addGuestPrivateChatMessage() {
		// Adds this item without a name listener; it carries only the URL callback.
		PrivateMsgChatItem userEnterMessage = new PrivateMsgChatItem(context, onUrlClickListner);
		roomChatView.addMessage(userEnterMessage);
	}
	
	/**
	 * 添加房间的喇叭吐出信息
	 * @param record
	 * @param canShowAmt
	 */
	public void addHornMessage(SimpleRecord record, boolean canShowAmt) {
		// This is the only item here that also takes the horn-number and chat-body listeners, read
		// when it is built.
		HornChatItem hornMessage = new HornChatItem(context, record, canShowAmt);
		hornMessage.setSource(nameClickListener);
		hornMessage.setHornListener(hornNumClickListener);
		hornMessage.setClickListener(chatBodyClickListener);
		roomChatView.addMessage(hornMessage);
	}

	public void addAnchorLevelUpMessage(long userId, String nickname, int targetLevel) {
		LevelUpChatMessage levelUpChatMessage = new LevelUpChatMessage(context, userId, nickname, targetLevel);
		levelUpChatMessage.setSource(nameClickListener);
		roomChatView.addMessage(levelUpChatMessage);
	}

	public void addUserLevelUpMessage(long userId, String nickname, int targetLevel) {
		LevelUpChatItem2 levelUpChatMessage = new LevelUpChatItem2(context, userId, nickname, targetLevel);
		levelUpChatMessage.setSource(nameClickListener);
		roomChatView.addMessage(levelUpChatMessage);
	}

	public void addGuideAnchorLevelUpMessage(long userId, String nickname, int level, long duration) {
		LevelUpChatItem levelUpChatMessage = new LevelUpChatItem(context, userId, nickname, level, duration);
		levelUpChatMessage.setSource(nameClickListener);
		roomChatView.addMessage(levelUpChatMessage);
	}
	

	public void addRoomPostMessage(ArrayList<RoomPost> notice,
			int type) {
		// Adds nothing for a null or empty post list.
		if (notice == null || notice.size() == 0) {
			return;
		}
		// Wraps all posts into a single item of the given type, carrying the URL callback.
		SystemMessageChatItem messageItem = new SystemMessageChatItem(context, notice, type, onUrlClickListner);
		roomChatView.addMessage(messageItem);
	}

	public void addGuardExpireMessage(int expireDays) {
		GuardExpireMessage msg = new GuardExpireMessage(context, onUrlClickListner, expireDays);
		roomChatView.addMessage(msg);
	}

	/**
	 * Each add method reads this when it builds an item, so changing it affects only later
	 * messages.
	 */
	public void setNameClickListener(NameClickListener nameClickListener) {
		this.nameClickListener = nameClickListener;
	}

	public void setHornNumClickListener(ChatItemMarker l) {
		this.hornNumClickListener = l;
	}

	public void setChatBodyClickListener(ChatItemClickListener chatBodyClickListener) {
		this.chatBodyClickListener = chatBodyClickListener;
	}

	/**
	 * Handles taps on a chat item's body and is handed to horn items through
	 * setChatBodyClickListener.
	 */
	public interface ChatItemClickListener {
		public void onItemClick(View view, Object data);
	}

}
