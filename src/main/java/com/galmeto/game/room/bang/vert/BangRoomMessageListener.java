/*
 * Adapts room socket messages for this room type. Before the base handler sees a system message,
 * three patterns in its text are replaced by one string, and dispatchMessage routes numeric
 * actions to parsers and room callbacks. One action is handled before the base handler; every
 * other action is handled here only if the base handler returns false. The method returns whether
 * any branch consumed the message.
 */
package com.galmeto.game.room.bang.vert;

import android.text.TextUtils;

import com.galmeto.game.room.BaseRoomFragment;
import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.message.RoomMessageHandler;
import com.galmeto.game.room.parser2.BroadcastMsgParser;
import com.galmeto.game.room.parser2.ChatMsgParser;
import com.galmeto.game.room.parser2.FansRankParser;
import com.galmeto.game.room.parser2.FlyMsgParser;
import com.galmeto.game.room.parser2.HistoryMsgParser;
import com.galmeto.game.room.parser2.RedPacketParser;
import com.galmeto.kkcommon.net.parser.LevelParser;
import com.galmeto.kkcommon.socket.message.parser.SystemMessage;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.LogUtils2;

import org.json.JSONObject;

public class BangRoomMessageListener extends RoomMessageHandler {

	public BangRoomMessageListener(BaseRoomFragment room) {
		super(room);
	}

	@Override
	public void onSystemMessage(SystemMessage message) {
		// replaceAll treats each resource string as a regular expression, so regex characters in
		// it act as pattern syntax. All three patterns get the same replacement string.
		message.setContent(message.getContent().
				replaceAll(room.getResString(R.string.kk_bang_room_sysmsg_content_rep_1), room.getResString(R.string.kk_bang_room_sysmsg_content_rep_for)).
				replaceAll(room.getResString(R.string.kk_bang_room_sysmsg_content_rep_2), room.getResString(R.string.kk_bang_room_sysmsg_content_rep_for)).
				replaceAll(room.getResString(R.string.kk_bang_room_sysmsg_content_rep_3), room.getResString(R.string.kk_bang_room_sysmsg_content_rep_for))
		);

		super.onSystemMessage(message);
	}

	@Override
	protected boolean dispatchMessage(int action, JSONObject jo) {
		boolean consume = true;
		switch (action) {
            // Handled here without consulting the base handler, and always reported as consumed.
            case 50010102:
                FlyMsgParser flyMsgParser = new FlyMsgParser(room.getRoom().getApplicationContext(), jo);
                flyMsgParser.parseMessages();
                room.onFlywayList(flyMsgParser.getMessages());
                break;
			default:
				// the base handler gets the first chance at every other action
				if (super.dispatchMessage(action, jo)) {
					return true;
				}

				switch (action) {
					case 10010321:
						if (room != null) {
							LogUtils2.d("bangMessageInListener", "jo:" + jo.toString());
						}
						room.onCountUpdated(jo);
						break;
					case 10010370:
						if (room != null) {
							long userId = 0;
							long visitors = jo.optLong("total");
							long treasureHuntId = jo.optLong("all");
							// A nonzero "all" takes precedence over "total": all 0 with total 42
							// passes 42, and all 7 passes 7. Missing keys read as 0.
							if (treasureHuntId != 0) {
								userId = treasureHuntId;
							} else {
								userId = visitors;
							}
							room.onUserIdChanged(userId);
						}
						break;
					case 10010223:
					case 10010224:
						BroadcastMsgParser broadcastMsgParser = new BroadcastMsgParser(jo);
						broadcastMsgParser.parse();
						if (room != null) {
							// The first action passes the parsed interval along; the second shows
							// the broadcast without one.
							if(action == 10010223){
								room.showBroadcast(broadcastMsgParser.getSender(),broadcastMsgParser.getReceiver(),broadcastMsgParser.getContent(),broadcastMsgParser.getInterval());
							}else{
								room.showBroadcastWithoutInterval(broadcastMsgParser.getSender(),broadcastMsgParser.getReceiver(),broadcastMsgParser.getContent());
							}
						}
						break;
					case 10010233:
						FansRankParser fansRankParser = new FansRankParser(jo);
						fansRankParser.parse();
						if (room != null) {
							room.onFansRank(fansRankParser);
						}
						break;
					case 10010264:
						HistoryMsgParser historyMsgParser = new HistoryMsgParser(jo);
						historyMsgParser.parse();
						if (room != null) {
							room.onHistoryMsg(historyMsgParser);
						}
						break;
					case 10010379:
					case 10010900:
						ChatMsgParser chatMsgParser = new ChatMsgParser(jo);
						chatMsgParser.parse();
						if (room != null) {
							// Both actions use the same parser, and the flag tells the room
							// whether the message arrived as the second action.
							room.onChatMessage(chatMsgParser, action == 10010900);
						}
						break;
					case 10010899:
						String nickName = jo.optString("userNick");
						long userId = jo.optLong("userId");
						int userType = jo.optInt("isRoomAdmin");
						String levelString = jo.optString("bLevel");
						RoomMember member = new RoomMember(userId, nickName, userType);
						// Level info is parsed only when "bLevel" is nonempty, and it is set only
						// if parsing yields some. Otherwise the member keeps the level state from
						// its constructor.
						if (!TextUtils.isEmpty(levelString)) {
							LevelParser levelParser = new LevelParser();
							levelParser.parse(levelString);
							if (levelParser.getLevelInfo() != null) {
								member.setLevelInfo(levelParser.getLevelInfo());
							}
						}
						if (room != null) room.onMemberEnter(member);
						break;
					case 10010896:
						RedPacketParser redPacketParser = new RedPacketParser(jo);
						redPacketParser.parse();
						if (room != null) {
							room.onRedPacketParsed(redPacketParser);
						}
						break;
					case 10010372:
						if (room != null) {
							// Reads "total" as an int here, where the other user id paths read
							// longs.
							room.onUserIdChanged(jo.optInt("total"));
						}
						break;
					default:
						// Actions not listed are reported as not consumed.
						consume = false;
				}
		}

		return consume;
	}

}
