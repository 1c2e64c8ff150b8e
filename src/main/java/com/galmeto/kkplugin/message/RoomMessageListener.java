/*
 * Defines the callbacks through which MessageDispatchThread hands decoded room messages to the
 * app, mostly one per message tag or tag group. Some callbacks receive parser objects directly,
 * and others receive only extracted fields.
 */
package com.galmeto.kkplugin.message;

import com.galmeto.game.room.parser2.ChatMsgParser;
import com.galmeto.game.room.parser2.FansRankParser;
import com.galmeto.game.room.parser2.MemberListParser;
import com.galmeto.game.room.parser2.RedPacketParser;
import com.galmeto.kkcommon.socket.message.parser.GiftMessage;
import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;
import com.galmeto.kkcommon.socket.message.parser.RoomStateMessage;
import com.galmeto.kkcommon.socket.message.parser.UserInfoMessage;
import com.galmeto.kkcommon.room.gift.GiftTimer;
import com.galmeto.kkcommon.struct.AwardInfo;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkplugin.live.GiftListParser;
import com.galmeto.kkplugin.live.PosterParser;
import com.galmeto.kkplugin.live.RoomOwnerParser;
import com.galmeto.kkplugin.live.SongListInfo;

import org.json.JSONObject;

public interface RoomMessageListener {

	void onAlertUpdate();

	void onIntNotice(int code);

	/**
	 * Called for tag 21 with server config values and for tag 10010305 with room limit values, so
	 * the meaning of the four ints depends on the tag.
	 */
	void onRoomInfo(int serverCode, int liveMode, int chatMode, int messageMode);

	void onUserEnter(int count, RoomMember user, int flag);

	void onUserUpdate(RoomMember user);
	
	void onCommand(String command);

	void onUserLevelChanged(long i, String string, int alevelId, int aidentity);

	void onLevel(long i, String string, int alevelId, int aidentity);

	void onText(String string);

	void onUserKick(RoomMember sender, RoomMember receiver, String content);

	void onUserMute(RoomMember sender, RoomMember receiver,
					String content, int interval);

	void onPair(String fns, String fte);

	void onGameUpdate(FansRankParser fansRankParser);

	void onLong(long award);

	void onUserRole(RoomMember user, boolean admin, int actor, int interval, int max);

	void onStreamChanged(int type, String streamAddress, String audioAddress, String userNick, String userFlag, String thumbnail,String template);

	void onGameStart(MemberListParser memberListParser);

	void onGameResult(ChatMsgParser chatMsgParser, Boolean isFreeChat);

	void onGameEnd(RedPacketParser redpacketParser);

	/**
	 * user is null for tag 10010201, and count is a login count there but a level number for tag
	 * 10010373.
	 */
	void onUserLeave(RoomMember user, int count);

	/**
	 * The dispatcher always passes -1 as count.
	 */
	void onCountUpdate(int tag, int count);

	void onQuit();

	void onMessageBoard(RoomOwnerParser messageParser, boolean mb);

	void onRoomGift(MessageTagParser message);

	void onGiftListLoaded(GiftListParser parser);

	void onGiftList(UserInfoMessage message);

	void onBroadcast(String portrait, int identityType, long userId, String nickname, int gender);

	void onError(Exception ex);

	void onPoster(PosterParser poster);

	void onSongList(SongListInfo contributionInfo);

	/**
	 * Returning true claims an unknown tag and suppresses the dispatcher's error log. For tags
	 * 10010257, 10010258 and 10010260 the return value is ignored.
	 */
	boolean onRawMessage(int tag, JSONObject obj);
	
	void onReset();
	
	void onGiftReceived(GiftMessage message);
	
	void onUserCount(RoomMember user,int userCount,int guestUserCount);
	
	void onBalanceUpdate(UserProfile user,long balance);
	
	void onProfileUpdate(AwardInfo awardInfo);
	
	void onGiftUpdate(UserInfoMessage gm);
	
	void onGiftBatch(UserInfoMessage gm);
	
	void onRedPacket(GiftTimer message);
	
	void onPrivacy(boolean type);
	
	void onUserJoin(RoomMember member);
	
	void onTotal(long total);
	
	void onOnlineCount(int userCount, int guestCount);
	
	void onAnnounce(String content);
	void onToastMessage(String content);
	
	void onLogTick();
	
	void onQuad(String portrait, String nickname, String title, String content);

	void onAmount(long amount);

	void onToast(String content);

	void onPmc(int pmc);
	
	void onRecord(String recordId);

	void onPairCount(int userCount, int guestCount);
	
	void onMsgCode(int code);
}
