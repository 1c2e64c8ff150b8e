/*
 * Decodes each incoming text frame as JSON, reads its numeric tag with MessageTagParser and routes
 * it to a RoomMessageListener callback, usually after running a tag-specific parser over the
 * payload. Frames are dropped while the state set through setState is CLOSED, and malformed JSON
 * is logged and dropped. Each listener call is guarded by a null check, so parsing and the static
 * PluginConfig2 update still run without a listener. Tags with no case of their own go to
 * onRawMessage, and only a false return there logs them as unhandled.
 */
package com.galmeto.kkplugin.message;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.game.room.parser2.BroadcastMsgParser;
import com.galmeto.game.room.parser2.ChatMsgParser;
import com.galmeto.game.room.parser2.FansRankParser;
import com.galmeto.game.room.parser2.MemberListParser;
import com.galmeto.game.room.parser2.RedPacketParser;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.net.parser.LevelParser;
import com.galmeto.kkcommon.socket.message.parser.AwardMessage;
import com.galmeto.kkcommon.socket.message.parser.GiftListMessage;
import com.galmeto.kkcommon.socket.message.parser.GiftMessage;
import com.galmeto.kkcommon.socket.message.parser.KickMessage;
import com.galmeto.kkcommon.socket.message.parser.LoginMessage;
import com.galmeto.kkcommon.socket.message.parser.MessageTagParser;
import com.galmeto.kkcommon.socket.message.parser.RoleChangeMessage;
import com.galmeto.kkcommon.socket.message.parser.RoomMessage;
import com.galmeto.kkcommon.socket.message.parser.RoomStateMessage;
import com.galmeto.kkcommon.socket.message.parser.ServerConfigMessage;
import com.galmeto.kkcommon.socket.message.parser.StreamMessage;
import com.galmeto.kkcommon.socket.message.parser.SystemMessage;
import com.galmeto.kkcommon.socket.message.parser.UserInfoMessage;
import com.galmeto.kkcommon.room.gift.GiftTimer;
import com.galmeto.kkcommon.struct.AwardInfo;
import com.galmeto.kkcommon.struct.LevelNode;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkplugin.AccountManager;
import com.galmeto.kkplugin.PluginConfig2;
import com.galmeto.kkplugin.live.ActorFollowInfoParser;
import com.galmeto.kkplugin.live.GiftListParser;
import com.galmeto.kkplugin.live.parser.MemberInfoParser;
import com.galmeto.kkplugin.live.PosterParser;
import com.galmeto.kkplugin.live.RoomLimitParser;
import com.galmeto.kkplugin.live.RoomOnLiveControlParser;
import com.galmeto.kkplugin.live.RoomOwnerParser;
import com.galmeto.kkplugin.live.SongListInfo;
import com.galmeto.kkplugin.live.UserAssetParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Frames arrive through the inherited dispatch, which calls process synchronously on the caller's
 * thread.
 */
public class MessageDispatchThread extends MessageThread {

	/**
	 * Starts as CONNECTED, so frames are handled before any setState call. Only CLOSED stops
	 * processing, and every other state lets it run.
	 */
	private SocketManager.SocketState state = SocketManager.SocketState.CONNECTED;

	private RoomMessageListener listener;

	/**
	 * Handed only to the GiftListMessage and RoomMessage parsers for tags 10010266 to 10010268.
	 */
	private Context context;

	public MessageDispatchThread(Context context, RoomMessageListener listener) {
		tag = "MessageInThread";
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected void process(String content) {
		// The payload is logged before the state check, so even frames dropped while CLOSED appear
		// in the log.
		LogUtils2.info(tag, "doTask->" + content);
		// setThreadPriority applies to the thread executing this call, which is the thread that
		// called dispatch, and it is re-applied for every accepted frame.
		if (state != SocketManager.SocketState.CLOSED)
			android.os.Process
					.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		else
			return;
		// jsonData stays null when the text is not a JSON object. The exception is only logged,
		// and the null check below then ends processing.
		JSONObject jsonData = null;
		try {
			jsonData = new JSONObject(content);
		} catch (JSONException jsonexception) {
			LogUtils2.error(tag, "JSONObject format error:"
					+ jsonexception.getMessage());
			jsonexception.printStackTrace();
		}

		if (jsonData == null) {
			LogUtils2.error(tag, "what msg ?!! ->" + content);
			return;
		}

		int msgTag = MessageTagParser.getTag(jsonData);
		LogUtils2.info(tag, "msgTag->" + msgTag);

		switch (msgTag) {

		// These five tags have no payload fields read here; only the tag itself reaches
		// onIntNotice.
		case 5:
		case 8:
		case 9:
		case 10:
		case 11:
			if (listener != null)
				listener.onIntNotice(msgTag);
			break;

		case 21:
			// The four config values are copied out as plain ints, and release() runs after the
			// callback returns.
			ServerConfigMessage serverConfigMessage = new ServerConfigMessage(
					jsonData);
			serverConfigMessage.parse();
			if (listener != null)
				listener.onRoomInfo(
						serverConfigMessage.getFirstValue(),
						serverConfigMessage.getSecondValue(),
						serverConfigMessage.getThirdValue(),serverConfigMessage.getFourthValue());
			serverConfigMessage.release();
			break;

		case 10010201:
			// onUserLeave is reused here with a null member and the login count, so its
			// implementations must accept a null user.
			LoginMessage loginMessage = new LoginMessage(jsonData);
			loginMessage.parse();
			if (listener != null) {
				listener.onUserLeave(null, loginMessage.getCount());
			}
			loginMessage.release();
			break;
		// These tags are consumed without any callback; listing them keeps them out of the default
		// branch and its unhandled-tag log.
		case 10010202:
		case 50010102:
		case 20020132:
			break;
		case 10010204:
			// Uses the same parser and callback as 10010311; the true flag lets the listener tell
			// this tag apart.
			RoomOwnerParser messageParser = new RoomOwnerParser(jsonData);
			messageParser.parse();
			if (listener != null)
				listener.onMessageBoard(messageParser, true);
			break;
		case 10010206:
			MemberListParser memberListParser = new MemberListParser(jsonData);
			memberListParser.parse();
			if (listener != null)
				listener.onGameStart(memberListParser);
			break;
		case 10010207:
			// The kick payload is parsed, and onQuit takes no arguments.
			KickMessage km = new KickMessage(jsonData);
			km.parse();
			if (listener != null)
				listener.onQuit();
			break;
		case 10010208:
			RoomStateMessage roomStateMessage = new RoomStateMessage(jsonData);
			roomStateMessage.parse();
			if (listener != null)
				listener.onRoomGift(roomStateMessage);
			// release() runs as soon as onRoomGift returns, so a listener that keeps the message
			// sees it after release.
			roomStateMessage.release();
			break;

		case 10010209:
			UserInfoMessage userInfoMessage = new UserInfoMessage(jsonData);
			userInfoMessage.parse();

			if (listener != null)
				listener.onGiftList(userInfoMessage);

			userInfoMessage.release();
			break;
		case 10010215:
			LogUtils2.debug(tag, "ROOM_GIFT_LIST-->");
			GiftListParser parser = new GiftListParser(jsonData);
			parser.parse();
			if (listener != null)
				listener.onGiftListLoaded(parser);
			break;
		// Three tags share the SongListInfo path, and the tag is not passed, so the listener
		// cannot tell them apart.
		case 10010216:
		case 10010217:
		case 10010218:
			SongListInfo contributionInfo = new SongListInfo(jsonData);
			contributionInfo.parseSongList();

			if (listener != null)
				listener.onSongList(contributionInfo);
			break;

		case 10010219:
			// Acts only when the frame names the logged-in account. userId falls back to 0 when
			// missing or unreadable, and price falls back to 0. For example, userId 42 against
			// account 42 with price 500 gives onLong(500), and the same frame without price gives
			// onLong(0).
			long userId = 0;
			if (jsonData.has("userId")) {
				try {
					userId = jsonData.getInt("userId");
				} catch (JSONException jsonexception) {
					jsonexception.printStackTrace();
				}
			}
			if (userId == AccountManager.getInstance().getUserId()) {
				long award = 0;
				if (jsonData.has("price")) {
					try {
						award = jsonData.getLong("price");
					} catch (JSONException jsonexception) {
						jsonexception.printStackTrace();
					}
				}
				if (listener != null)
					listener.onLong(award);
			}
			break;
		case 10010224:
			// Both removal and mute use BroadcastMsgParser. The mute tag below also passes the
			// interval.
			BroadcastMsgParser removeMessageParser = new BroadcastMsgParser(
					jsonData);
			removeMessageParser.parse();
			if (listener != null)
				listener.onUserKick(removeMessageParser.getSender(),
						removeMessageParser.getReceiver(),
						removeMessageParser.getContent());
			break;
		case 10010223:
			BroadcastMsgParser banMessageParser = new BroadcastMsgParser(jsonData);
			banMessageParser.parse();
			if (listener != null)
				listener.onUserMute(banMessageParser.getSender(),
						banMessageParser.getReceiver(),
						banMessageParser.getContent(),
						banMessageParser.getInterval());
			break;
		case 10010229:
			// Either string stays null when its key is absent, and onPair is called anyway. Both
			// reads share one try, so a failure on noticeContent also skips noticeHref.
			String hts = null;
			String hte = null;
			try {
				if (jsonData.has("noticeContent")) {
					hts = jsonData.getString("noticeContent");
				}
				if (jsonData.has("noticeHref")) {
					hte = jsonData.getString("noticeHref");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (listener != null)
				listener.onPair(hts, hte);
			break;
		case 10010233:
			FansRankParser fansRankParser = new FansRankParser(jsonData);
			fansRankParser.parse();

			if (listener != null)
				listener.onGameUpdate(fansRankParser);
			break;

		case 10010234:
			try {
				if (listener != null) {
					// getJSONObject throws when bLevel is missing or not an object, and the catch
					// then drops the whole frame. Every other field is optional and falls back to
					// 0 or null.
					JSONObject aLevel = jsonData.getJSONObject("bLevel");
					int aid = 0, aidentity = 0, alevelId = 0;
					if (jsonData.has("userId"))
						aid = jsonData.getInt("userId");
					String anickname = null;
					if (jsonData.has("nickname"))
						anickname = jsonData.getString("nickname");
					if (jsonData.has("identity"))
						aidentity = jsonData.getInt("identity");
					if (aLevel.has("level"))
						alevelId = aLevel.getInt("level");
					listener.onUserLevelChanged(aid, anickname, alevelId,
							aidentity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case 10010235:
			try {
				if (listener != null) {
					// Same extraction as 10010234, routed to onLevel instead.
					JSONObject aLevel = jsonData.getJSONObject("bLevel");
					int aid = 0, aidentity = 0, alevelId = 0;
					if (jsonData.has("userId"))
						aid = jsonData.getInt("userId");
					String anickname = null;
					if (jsonData.has("nickname"))
						anickname = jsonData.getString("nickname");
					if (jsonData.has("identity"))
						aidentity = jsonData.getInt("identity");
					if (aLevel.has("level"))
						alevelId = aLevel.getInt("level");
					listener.onLevel(aid, anickname, alevelId, aidentity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case 10010238:
			// onTotal fires only when leftMoney exists and reads as a long.
			if (jsonData.has("leftMoney")) {
				if (listener != null)
					try {
						listener.onTotal(jsonData.getLong("leftMoney"));
					} catch (JSONException jsonexception) {
						jsonexception.printStackTrace();
					}
			}
			break;
			
		case 10010248:
			// The command comes from key "a" and is forwarded only when it was read, so a missing
			// key sends nothing.
			String command = null;
			if (jsonData.has("a"))
				try {
					command = jsonData.getString("a");
				} catch (JSONException jsonexception) {
					jsonexception.printStackTrace();
				}
			if (listener != null)
				if(command!=null)
					listener.onCommand(command);
			break;
		case 10010257:
		case 10010258:
		case 10010260:
			// The listener receives the tag and the raw JSON through onRawMessage, and its boolean
			// return is ignored here, unlike in the default branch.
			RoomOnLiveControlParser opNoticeMsg= new RoomOnLiveControlParser(jsonData);
			opNoticeMsg.parse();
			if (listener != null){
				listener.onRawMessage(msgTag, jsonData);
			}
			break;
		case 10010265:
			// A pmc of 0 is never dispatched, and that includes a missing or unreadable pmc.
			int pmc = 0;
			if (jsonData.has("pmc")) {
				try {
					pmc = jsonData.getInt("pmc");
				} catch (JSONException jsonexception) {
					jsonexception.printStackTrace();
				}
			}
			if (pmc != 0){
				if (listener != null)
					listener.onPmc(pmc);
			}
			break;
			
		case 10010266:
			// The two privacy tags differ in parser and flag: 10010266 reports false and 10010267
			// reports true.
			GiftListMessage giftListMessage = new GiftListMessage(jsonData, context);
			giftListMessage.parse();
			if(listener != null)
				listener.onPrivacy(false);
			break;
		
		case 10010267:
			RoomMessage roomMessage = new RoomMessage(jsonData, context);
			roomMessage.parse();
			if(listener != null)
				listener.onPrivacy(true);
			break;		
		
		case 10010268:
			RoomMessage roomMessage2 = new RoomMessage(jsonData, context);
			roomMessage2.parse();
			if(listener != null)
				if(roomMessage2.getCount() > 0){
					GiftTimer giftTimer = new GiftTimer();
					giftTimer.setCount(roomMessage2.getCount());
					giftTimer.setLabel(roomMessage2.getLabel());
					giftTimer.setMaxCount(roomMessage2.getTotal());
					giftTimer.setListener(roomMessage2.getListener());
					listener.onRedPacket(giftTimer);
				}
			break;
			
		case 10010300:
			GiftMessage gm = new GiftMessage(jsonData);
			gm.parse();
			if(listener != null)
				listener.onGiftReceived(gm);
			break;

		case 10010305:
			// Shares onRoomInfo with tag 21, but here the four ints come from the room limit
			// parser; afterParse runs after the callback.
			RoomLimitParser limitParser = new RoomLimitParser(jsonData);
			limitParser.parse();
			if (listener != null)
				listener.onRoomInfo(limitParser.getSelf(), limitParser.getActor(),
						limitParser.getInterval(), limitParser.getMax());
			limitParser.afterParse();
			break;

		case 10010307:
			UserAssetParser userAssetParser = new UserAssetParser(jsonData);
			userAssetParser.parse();
			if (listener != null)
				listener.onBroadcast(userAssetParser.getPortrait(),
						userAssetParser.getIdentityType(), userAssetParser.getUserId(), userAssetParser.getNickname(),
								userAssetParser.getGender());
			userAssetParser.afterParse();
			break;
			
		case 10010308:
			if (listener != null)
				listener.onReset();
			break;

		case 10010311:
			// Same parser and callback as 10010204, flagged false.
			RoomOwnerParser boardParser = new RoomOwnerParser(jsonData);
			boardParser.parse();
			if (listener != null)
				listener.onMessageBoard(boardParser, false);
			break;

		case 10010320:
			MemberInfoParser memberInfoParser = new MemberInfoParser(jsonData);
			memberInfoParser.parse();
			if (listener != null)
				listener.onUserJoin(memberInfoParser.getMember());
			memberInfoParser.afterParse();
			break;
			
		case 10010321:
			ActorFollowInfoParser actorFollowInfoParser = new ActorFollowInfoParser(jsonData);
			actorFollowInfoParser.parse();
			// onUserEnter fires only when the payload has bLevel. The level stays null when bLevel
			// is empty or LevelParser yields nothing, but count, user and action are still sent.
			if (jsonData.has("bLevel")) {
				String levelJson = jsonData.optString("bLevel");
				LevelNode myLevel = null;
				/*
				 * try to parse level information
				 */
				if (!TextUtils.isEmpty(levelJson)) {
					LevelParser levelParser = new LevelParser();
					levelParser.parse(levelJson);
					if (levelParser.getLevelInfo() != null) {
						myLevel = levelParser.getLevelInfo();
					}
				}
				if (listener != null) {
					RoomMember user = new RoomMember(actorFollowInfoParser.getUserId(),
							actorFollowInfoParser.getUserNick(), actorFollowInfoParser.getRoomAdmin());
					user.setLevelInfo(myLevel);
					listener.onUserEnter(actorFollowInfoParser.getCount(), user, actorFollowInfoParser.getAction());
				}
			}

			break;

		case 10010899:
			// The opt getters never throw. A missing userNick becomes an empty string, and userId
			// and isRoomAdmin become 0, so the update always reaches a set listener; only the
			// level is skipped when bLevel is absent or unparsable.
			String name = jsonData.optString("userNick");
			long uid = jsonData.optLong("userId");
			int isRoomAdmin = jsonData.optInt("isRoomAdmin");
			LevelNode level = null;
			/*
			 * try to parse level information
			 */
			if (jsonData.has("bLevel")) {
				String levelJson = jsonData.optString("bLevel");
				if (!TextUtils.isEmpty(levelJson)) {
					LevelParser levelParser = new LevelParser();
					levelParser.parse(levelJson);
					if (levelParser.getLevelInfo() != null) {
						level = levelParser.getLevelInfo();
					}
				}
			}
			if (listener != null) {
				RoomMember user = new RoomMember(uid, name, isRoomAdmin);
				user.setLevelInfo(level);
				listener.onUserUpdate(user);
			}

			break;

		case 10010370:
			// The key depends on the global AppSettings.environment: 10 selects "all", and any
			// other value selects "total". If the chosen key is missing, nothing is sent.
			String key = "total";
			if (AppSettings.environment == 10) {
				key = "all";
			}
			if (jsonData.has(key)) {
				if (listener != null) {
					try {
						listener.onAmount(jsonData.getLong(key));
					} catch (JSONException jsonexception) {
						jsonexception.printStackTrace();
					}
				}
			}
			break;

		case 10010373:
			// The level number parsed from bLevel is passed as onUserLeave's count argument and
			// defaults to 0. nickname and isRoomAdmin use throwing getters, so either one missing
			// drops the frame in the empty catch, while a missing userId just becomes 0.
			int levelValue = 0;
			try {
				if (listener != null) {
					if (jsonData.has("bLevel")) {
						String levelJson = jsonData.getString("bLevel");
						if (!TextUtils.isEmpty(levelJson)) {
							LevelParser levelParser = new LevelParser();
							levelParser.parse(levelJson);
							if (levelParser.getLevelInfo() != null) {
								levelValue = levelParser.getLevelInfo().getLevel();
							}
						}
					}
					long memberId = jsonData.optLong("userId");
					String nickname = jsonData.getString("nickname");
					int roomAdmin = jsonData.getInt("isRoomAdmin");
					RoomMember member = new RoomMember(memberId, nickname, roomAdmin);
					listener.onUserLeave(member, levelValue);
				}
			} catch (JSONException jsonexception) {
				// incomplete updates are dropped silently
			}
			break;

		case 10010372:
			try {
				if (listener != null) {
					// A missing or non-integer total is caught and nothing is sent.
					listener.onMsgCode(jsonData.getInt("total"));
				}
			} catch (JSONException e) {
				// a missing total is ignored
			}
			break;

		case 10010355:
			// Changes the process-wide PluginConfig2.forceEnabled flag whether or not a listener
			// exists. Type 1 clears it, type 2 sets it, and any other type leaves it unchanged.
			if (jsonData.has("type")) {
				try {
					int type = jsonData.getInt("type");
					if (type == 1) {
						PluginConfig2.forceEnabled = false;
					} else if (type == 2) {
						PluginConfig2.forceEnabled = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;

		case 10010358:
			PosterParser poster = new PosterParser(jsonData);
			poster.parse();
			if (listener != null)
				listener.onPoster(poster);
			poster.afterParse();
			break;
			
		case 30000001:
			SystemMessage message = new SystemMessage(jsonData);
			message.parse();
			// Only a non-empty system text reaches onText.
			if(listener != null && !TextUtils.isEmpty(message.getMessage()))
				listener.onText(message.getMessage());
			break;

		case 20020120:
			if (listener != null)
				listener.onLogTick();
			break;
		
		case 20020101:
		case 20020103:
		case 20020104:
		case 20020105:
		case 20020106:
		case 20020107:
		case 20020109:
		case 20020110:
		case 20020111:
		case 20020114:
		case 20020115:
		case 20020118:
		case 20020130:
		case 20020131:
		case 20020133:
			// Every tag in this group maps to onCountUpdate with its own tag and a fixed count of
			// -1; no payload field is read.
			if (listener != null)
				listener.onCountUpdate(msgTag, -1);
			break;

		case 20020112:
			LogUtils2.debug(tag,"[userLogTAG] "+content);
			// Both counts default to 0. The reads share one try, so an unreadable userCount also
			// leaves guestCount at 0, and onPairCount is called either way.
			int userCount = 0;
			int guestCount = 0;
			try {
				if (jsonData.has("userCount")) {
					userCount = jsonData.getInt("userCount");
				}
				if (jsonData.has("guestCount")) {
					guestCount = jsonData.getInt("guestCount");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (listener != null)
				listener.onPairCount(userCount, guestCount);
			break;

		case 20020113:
			LogUtils2.debug(tag,"[userLogTAG] "+content);
			// The member starts empty and is filled field by field. Reads stop at the first
			// unreadable field, so the callback may get a partly filled member. userId is read as
			// an int and widened to long.
			RoomMember joinedUser = new RoomMember();
			int userCount2 = 0;
			int guestCount2 = 0;
			try {
				if (jsonData.has("userCount")) {
					userCount2 = jsonData.getInt("userCount");
				}
				if (jsonData.has("guestCount")) {
					guestCount2 = jsonData.getInt("guestCount");
				}
				if (jsonData.has("userId")) {
					joinedUser.setUserId((long) jsonData.getInt("userId"));
				}
				if (jsonData.has("nickname")) {
					joinedUser.setNickname(jsonData.getString("nickname"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (listener != null)
				listener.onUserCount(joinedUser, userCount2, guestCount2);
			break;

		case 20020122:
			LogUtils2.debug(tag,"[userLogTAG] "+content);
			// Same count extraction as 20020112, reported through onOnlineCount.
			int userCount3 = 0;
			int guestCount3 = 0;
			try {
				if (jsonData.has("userCount")) {
					userCount3 = jsonData.getInt("userCount");
				}
				if (jsonData.has("guestCount")) {
					guestCount3 = jsonData.getInt("guestCount");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (listener != null)
				listener.onOnlineCount(userCount3, guestCount3);
			break;

		case 20020123:
			LogUtils2.debug(tag,"[userLogTAG] "+content);
			RoleChangeMessage roleMessage = new RoleChangeMessage(jsonData);
			roleMessage.parse();
			if (listener != null)
				listener.onUserRole(roleMessage.getUser(), roleMessage.isAdmin(),
						roleMessage.getActor(), roleMessage.getInterval(), roleMessage.getMax());
			break;

		case 10010379:
			// Tags 10010379 and 10010900 share ChatMsgParser. The isFreeChat argument is false for
			// the first and true for the second.
			ChatMsgParser chatMsgParser = new ChatMsgParser(jsonData);
			chatMsgParser.parse();
			if (listener != null)
				listener.onGameResult(chatMsgParser, false);
			break;
		case 10010900:
			ChatMsgParser chatMsgParser1 = new ChatMsgParser(jsonData);
			chatMsgParser1.parse();
			if (listener != null)
				listener.onGameResult(chatMsgParser1, true);
			break;
		case 10010333:
			// recordId is forwarded only when present, and a failed read inside the try skips the
			// callback.
			if(jsonData != null && jsonData.has("recordId")){
				try {
					String recordId = jsonData.getString("recordId");
					if (listener != null)
						listener.onRecord(recordId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			break;

		case 10010800:
		case 10010898:
			AwardMessage awardMessage = new AwardMessage(jsonData);
			awardMessage.parse();
			AwardInfo awardInfo = awardMessage.getAwardInfo();
			// Both award tags share one path, so the tag is written into the AwardInfo to let the
			// listener tell them apart; release() follows the callback.
			awardInfo.tag = msgTag;
			if (listener != null)
				listener.onProfileUpdate(awardInfo);
			awardMessage.release();
			break;

		case 10010896:
			RedPacketParser redPacketParser = new RedPacketParser(jsonData);
			redPacketParser.parse();
			if (listener != null)
				listener.onGameEnd(redPacketParser);
			break;

		case 30000003:
			if (listener != null) {
				// The stream message is parsed only when a listener exists and is released right
				// after onStreamChanged.
				StreamMessage streamMessage = new StreamMessage(jsonData);
				streamMessage.parse();
				listener.onStreamChanged(streamMessage.getType(),
						streamMessage.getMediaAddress(),
						streamMessage.getAudioAddress(),
						streamMessage.getNickname(),
						streamMessage.getAvatar(),
						streamMessage.getPoster(),
						streamMessage.getThumbnail());
				streamMessage.release();
			}
			break;
		case 40000001:
			LogUtils2.debug(tag, "TOAST_MSG = " + jsonData.toString());
			// The three 4000000x tags each read the content key and differ only in the callback.
			// Absent or unreadable content sends nothing.
			String content1 = null;
			if (jsonData.has("content")) {
				try {
					content1 = jsonData.getString("content");
				} catch (JSONException jsonexception) {
					jsonexception.printStackTrace();
				}
			}
			if (content1 != null && listener != null)
				listener.onToastMessage(content1);
			break;
		case 40000002:
			String message1 = null;
			if (jsonData.has("content")) {
				try {
					message1 = jsonData.getString("content");
				} catch (JSONException jsonexception) {
					jsonexception.printStackTrace();
				}
			}
			if (message1 != null && listener != null)
				listener.onToast(message1);
			break;

		case 40000003:
			String announce = null;
			if (jsonData.has("content")) {
				try {
					announce = jsonData.getString("content");
				} catch (JSONException jsonexception) {
					jsonexception.printStackTrace();
				}
			}
			if (announce != null && listener != null)
				listener.onAnnounce(announce);
			break;

		case 60000001:
			// Both 6000000x tags parse with UserInfoMessage, as 10010209 does, and differ only in
			// the callback.
			UserInfoMessage giftUpdateMessage = new UserInfoMessage(jsonData);
			giftUpdateMessage.parse();
			if (listener != null)
				listener.onGiftUpdate(giftUpdateMessage);
			break;

		case 60000002:
			UserInfoMessage giftBatchMessage = new UserInfoMessage(jsonData);
			giftBatchMessage.parse();
			if (listener != null)
				listener.onGiftBatch(giftBatchMessage);
			break;

		default:
			if(listener != null){
				// A true return marks an unknown tag as handled and skips the error log. A false
				// return, or a null listener, logs the tag as uncached.
				if(listener.onRawMessage(msgTag, jsonData))
					break;
			}
			LogUtils2.error(tag, "uncache msgtag->" + msgTag);
			break;
		}
	}

	/**
	 * Only CLOSED changes behaviour: once it is set, process returns at once for every later frame
	 * until another state is set.
	 */
	public void setState(SocketManager.SocketState s) {
		state = s;
	}

}
