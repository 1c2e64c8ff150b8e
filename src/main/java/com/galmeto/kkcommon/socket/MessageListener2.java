/*
 * Declares the callbacks through which parsed socket traffic reaches the application.
 * InMessageThread calls most of them, one per message tag and usually with a parsed message
 * object, and OutMessageThread calls onCountUpdated when a send fails because the websocket is not
 * connected.
 */
package com.galmeto.kkcommon.socket;

import com.galmeto.kkcommon.socket.message.parser.ActivityMessage;
import com.galmeto.kkcommon.socket.message.parser.AccountInfoMessage;
import com.galmeto.kkcommon.socket.message.parser.AnchorMessage;
import com.galmeto.kkcommon.socket.message.parser.BalanceMessage;
import com.galmeto.kkcommon.socket.message.parser.ChatMessage;
import com.galmeto.kkcommon.socket.message.parser.GiftMessage;
import com.galmeto.kkcommon.socket.message.parser.LoginMessage;
import com.galmeto.kkcommon.socket.message.parser.MicMessage;
import com.galmeto.kkcommon.socket.message.parser.NoticeMessage;
import com.galmeto.kkcommon.socket.message.parser.NotifyMessage;
import com.galmeto.kkcommon.socket.message.parser.OldRoomMessage;
import com.galmeto.kkcommon.socket.message.parser.PrivateChatMessage;
import com.galmeto.kkcommon.socket.message.parser.RankMessage;
import com.galmeto.kkcommon.socket.message.parser.RoomMessage;
import com.galmeto.kkcommon.socket.message.parser.RoomStateMessage;
import com.galmeto.kkcommon.socket.message.parser.SeatMessage;
import com.galmeto.kkcommon.socket.message.parser.ServerConfigMessage;
import com.galmeto.kkcommon.socket.message.parser.SystemMessage;
import com.galmeto.kkcommon.socket.message.parser.UserInfoMessage;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.struct.AwardInfo;
import com.galmeto.kkcommon.struct.ConfigInfo;
import com.galmeto.kkcommon.struct.ItemInfo;
import com.galmeto.kkcommon.struct.MarqueeMessage;
import com.galmeto.kkcommon.struct.RoomState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public interface MessageListener2 {

	public void onPrepare();

	/**
	 * Receives the bare tag for tags 5 and 8 through 11.
	 */
	public void onTagReceived(int tag);

	/**
	 * InMessageThread passes (tag, -1) for a group of tags; OutMessageThread passes 101 as the
	 * first argument and the unsent message's tag as the second.
	 */
	public void onCountUpdated(int tag, int count);

	public void onRoomMessage(RoomMessage roomMsg);

	public void onSystemMessage(SystemMessage systemMsg);

	public void onNoticeMessage(NoticeMessage noticeMsg);

	public void onNotifyMessage(NotifyMessage notifyMsg);

	public void onPrivateChatMessage(PrivateChatMessage pcm);

	public void onAccountMessage(AccountInfoMessage accountMsg);

	public void onAnchorMessage(AnchorMessage anchorMsg);

	public void onUserInfoMessage(UserInfoMessage userInfoMsg);

	public void onSeatMessage(SeatMessage seatMessage);

	public void onBalanceMessage(BalanceMessage balanceMessage);

	public void onGiftMessage(GiftMessage giftMsg);

	public void onRankMessage(RankMessage rankMessage);

	public void onChatMessage(ChatMessage chatMsg);

	public void onLoginMessage(LoginMessage loginMsg);

	public void onActivityMessage(ActivityMessage actMsg2);

	public void onServerConfigMessage(ServerConfigMessage message);

	@Deprecated
	public void onOldRoomMessage(OldRoomMessage oldRoomMessage);
	
	public void onRoomStateMessage(RoomStateMessage roomStateMessage);

	public void onMicMessage(MicMessage micMessage);

	/**
	 * Reached from tag 10010354 with a count read from the JSON and from 10010393 with a count of
	 * 0.
	 */
	public void onGiftEvent(Gift gift, int giftCount);

	public void onCommodityMessage(AwardInfo message);

	public void onStructMessage(RoomState roomInfo);

	/**
	 * Called for tag 28 with a null MarqueeMessage and 28 as intExtra.
	 */
	public void onStructEvent(MarqueeMessage marqueeMessage, int intExtra);

	public void onError(Exception e);

	public void onListMessage(ArrayList<ConfigInfo> configList);

	public void onPagedList(List<ItemInfo> itemList, int startPos, int total);

	/**
	 * Receives the unparsed JSON for tag 10010373.
	 */
	public void onRawJson(JSONObject jsonObject);

	/**
	 * Paired with onPrepare for tags 10010382 and 10010804, and also called alone after error
	 * messages.
	 */
	public void onDone();

	/**
	 * Receives the code from StatusMessage for tag 10010305.
	 */
	public void onTagOnly(int tag);

	public void onPairUpdated(int chance, int leftTime);

	public void onRoomMessageAlt(RoomMessage roomMsg);

	public void onNoticeAlt(NoticeMessage noticeMsg);

	public void onPrivateChatAlt(PrivateChatMessage pcm);

	public void onUserInfoAlt(UserInfoMessage userInfoMsg);

	public void onChatAlt(ChatMessage chatMsg);

	public void onActivityAlt(ActivityMessage actMsg2);

	/**
	 * InMessageThread ignores the returned boolean.
	 */
	public boolean onUnknownTag(int msgTag, JSONObject data);

	public void onClose();

	public void onNoticeExtra(NoticeMessage noticeMsg);

	public void onUserInfoExtra(UserInfoMessage userInfoMsg);

	public void onChatExtra(ChatMessage chatMsg);

	public void onRefresh();

	public void onLiveStart();

	public void onLiveStop();

	public void onRoomEnter();

	public void onRoomExit();

	public void onReset();
}
