/*
 * Wraps any MessageListener2 as a SocketListener. Each socket callback is passed to the wrapped
 * listener with the same arguments, and nothing is parsed, filtered or reordered here. A null
 * delegate is allowed: every void callback then does nothing, and onUnknownTag answers false.
 * Errors take a different path: onError calls the overridable onSocketError, whose default
 * forwards to the delegate's onError. This lets a subclass intercept errors while every other
 * callback keeps forwarding.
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

/**
 * 把每个回调转给另一个监听；出错时先调用onSocketError，子类可重写它。
 */
public class MessageListenerAdapter implements SocketListener {

	/**
	 * Fixed at construction and never replaced, so one adapter always forwards to the same
	 * listener.
	 */
	private final MessageListener2 delegate;

	public MessageListenerAdapter(MessageListener2 delegate) {
		this.delegate = delegate;
	}

	/** socket出错时调用；默认交给被包装的监听 */
	public void onSocketError(Exception e) {
		if (delegate != null) {
			delegate.onError(e);
		}
	}

	@Override
	public void onPrepare() {
		if (delegate != null) {
			delegate.onPrepare();
		}
	}

	@Override
	public void onTagReceived(int tag) {
		if (delegate != null) {
			delegate.onTagReceived(tag);
		}
	}

	@Override
	public void onCountUpdated(int tag, int count) {
		if (delegate != null) {
			delegate.onCountUpdated(tag, count);
		}
	}

	@Override
	public void onRoomMessage(RoomMessage roomMsg) {
		if (delegate != null) {
			delegate.onRoomMessage(roomMsg);
		}
	}

	@Override
	public void onSystemMessage(SystemMessage systemMsg) {
		if (delegate != null) {
			delegate.onSystemMessage(systemMsg);
		}
	}

	@Override
	public void onNoticeMessage(NoticeMessage noticeMsg) {
		if (delegate != null) {
			delegate.onNoticeMessage(noticeMsg);
		}
	}

	@Override
	public void onNotifyMessage(NotifyMessage notifyMsg) {
		if (delegate != null) {
			delegate.onNotifyMessage(notifyMsg);
		}
	}

	@Override
	public void onPrivateChatMessage(PrivateChatMessage pcm) {
		if (delegate != null) {
			delegate.onPrivateChatMessage(pcm);
		}
	}

	@Override
	public void onAccountMessage(AccountInfoMessage accountMsg) {
		if (delegate != null) {
			delegate.onAccountMessage(accountMsg);
		}
	}

	@Override
	public void onAnchorMessage(AnchorMessage anchorMsg) {
		if (delegate != null) {
			delegate.onAnchorMessage(anchorMsg);
		}
	}

	@Override
	public void onUserInfoMessage(UserInfoMessage userInfoMsg) {
		if (delegate != null) {
			delegate.onUserInfoMessage(userInfoMsg);
		}
	}

	@Override
	public void onSeatMessage(SeatMessage seatMessage) {
		if (delegate != null) {
			delegate.onSeatMessage(seatMessage);
		}
	}

	@Override
	public void onBalanceMessage(BalanceMessage balanceMessage) {
		if (delegate != null) {
			delegate.onBalanceMessage(balanceMessage);
		}
	}

	@Override
	public void onGiftMessage(GiftMessage giftMsg) {
		if (delegate != null) {
			delegate.onGiftMessage(giftMsg);
		}
	}

	@Override
	public void onRankMessage(RankMessage rankMessage) {
		if (delegate != null) {
			delegate.onRankMessage(rankMessage);
		}
	}

	@Override
	public void onChatMessage(ChatMessage chatMsg) {
		if (delegate != null) {
			delegate.onChatMessage(chatMsg);
		}
	}

	@Override
	public void onLoginMessage(LoginMessage loginMsg) {
		if (delegate != null) {
			delegate.onLoginMessage(loginMsg);
		}
	}

	@Override
	public void onActivityMessage(ActivityMessage actMsg2) {
		if (delegate != null) {
			delegate.onActivityMessage(actMsg2);
		}
	}

	@Override
	public void onServerConfigMessage(ServerConfigMessage message) {
		if (delegate != null) {
			delegate.onServerConfigMessage(message);
		}
	}

	@Override
	public void onOldRoomMessage(OldRoomMessage oldRoomMessage) {
		if (delegate != null) {
			delegate.onOldRoomMessage(oldRoomMessage);
		}
	}

	@Override
	public void onRoomStateMessage(RoomStateMessage roomStateMessage) {
		if (delegate != null) {
			delegate.onRoomStateMessage(roomStateMessage);
		}
	}

	@Override
	public void onMicMessage(MicMessage micMessage) {
		if (delegate != null) {
			delegate.onMicMessage(micMessage);
		}
	}

	/**
	 * The gift and its count pass through untouched; the count is not checked for zero or a
	 * negative value.
	 */
	@Override
	public void onGiftEvent(Gift gift, int giftCount) {
		if (delegate != null) {
			delegate.onGiftEvent(gift, giftCount);
		}
	}

	@Override
	public void onCommodityMessage(AwardInfo message) {
		if (delegate != null) {
			delegate.onCommodityMessage(message);
		}
	}

	@Override
	public void onStructMessage(RoomState roomInfo) {
		if (delegate != null) {
			delegate.onStructMessage(roomInfo);
		}
	}

	/**
	 * intExtra is handed on together with the marquee message, unchanged.
	 */
	@Override
	public void onStructEvent(MarqueeMessage marqueeMessage, int intExtra) {
		if (delegate != null) {
			delegate.onStructEvent(marqueeMessage, intExtra);
		}
	}

	@Override
	public void onError(Exception e) {
		// This is the one callback not forwarded directly; it routes through onSocketError, so an
		// override there sees every error first.
		onSocketError(e);
	}

	@Override
	public void onListMessage(ArrayList<ConfigInfo> configList) {
		// The same list object is forwarded, so the delegate sees any later change the caller
		// makes to it.
		if (delegate != null) {
			delegate.onListMessage(configList);
		}
	}

	/**
	 * The page list is forwarded as the same object, with startPos and total as given.
	 */
	@Override
	public void onPagedList(List<ItemInfo> itemList, int startPos, int total) {
		if (delegate != null) {
			delegate.onPagedList(itemList, startPos, total);
		}
	}

	@Override
	public void onRawJson(JSONObject jsonObject) {
		if (delegate != null) {
			delegate.onRawJson(jsonObject);
		}
	}

	@Override
	public void onDone() {
		if (delegate != null) {
			delegate.onDone();
		}
	}

	@Override
	public void onTagOnly(int tag) {
		if (delegate != null) {
			delegate.onTagOnly(tag);
		}
	}

	@Override
	public void onPairUpdated(int chance, int leftTime) {
		if (delegate != null) {
			delegate.onPairUpdated(chance, leftTime);
		}
	}

	/**
	 * The Alt, Extra and plain variants of a message type each go to their own delegate method;
	 * this adapter never merges them.
	 */
	@Override
	public void onRoomMessageAlt(RoomMessage roomMsg) {
		if (delegate != null) {
			delegate.onRoomMessageAlt(roomMsg);
		}
	}

	@Override
	public void onNoticeAlt(NoticeMessage noticeMsg) {
		if (delegate != null) {
			delegate.onNoticeAlt(noticeMsg);
		}
	}

	@Override
	public void onPrivateChatAlt(PrivateChatMessage pcm) {
		if (delegate != null) {
			delegate.onPrivateChatAlt(pcm);
		}
	}

	@Override
	public void onUserInfoAlt(UserInfoMessage userInfoMsg) {
		if (delegate != null) {
			delegate.onUserInfoAlt(userInfoMsg);
		}
	}

	@Override
	public void onChatAlt(ChatMessage chatMsg) {
		if (delegate != null) {
			delegate.onChatAlt(chatMsg);
		}
	}

	@Override
	public void onActivityAlt(ActivityMessage actMsg2) {
		if (delegate != null) {
			delegate.onActivityAlt(actMsg2);
		}
	}

	@Override
	public boolean onUnknownTag(int msgTag, JSONObject data) {
		// The && short-circuits: with no delegate the call is skipped and false is returned;
		// otherwise the delegate's own answer is returned unchanged.
		return delegate != null && delegate.onUnknownTag(msgTag, data);
	}

	/**
	 * Forwarded like any other callback; the adapter keeps its delegate after a close, so later
	 * callbacks still reach it.
	 */
	@Override
	public void onClose() {
		if (delegate != null) {
			delegate.onClose();
		}
	}

	@Override
	public void onNoticeExtra(NoticeMessage noticeMsg) {
		if (delegate != null) {
			delegate.onNoticeExtra(noticeMsg);
		}
	}

	@Override
	public void onUserInfoExtra(UserInfoMessage userInfoMsg) {
		if (delegate != null) {
			delegate.onUserInfoExtra(userInfoMsg);
		}
	}

	@Override
	public void onChatExtra(ChatMessage chatMsg) {
		if (delegate != null) {
			delegate.onChatExtra(chatMsg);
		}
	}

	@Override
	public void onRefresh() {
		if (delegate != null) {
			delegate.onRefresh();
		}
	}

	@Override
	public void onLiveStart() {
		if (delegate != null) {
			delegate.onLiveStart();
		}
	}

	@Override
	public void onLiveStop() {
		if (delegate != null) {
			delegate.onLiveStop();
		}
	}

	@Override
	public void onRoomEnter() {
		if (delegate != null) {
			delegate.onRoomEnter();
		}
	}

	@Override
	public void onRoomExit() {
		if (delegate != null) {
			delegate.onRoomExit();
		}
	}

	@Override
	public void onReset() {
		if (delegate != null) {
			delegate.onReset();
		}
	}
}
