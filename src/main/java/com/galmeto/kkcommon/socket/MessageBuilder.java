/*
 * Builds the outgoing socket protocol messages as JSON strings, one static method per request,
 * each putting a numeric MsgTag plus that request's fields. Most also add a softVersion read from
 * AppSettings.serverPort at call time, and many add platform 2, while a few read the shared
 * UserSettings and EnterFromManager singletons, so their output depends on the login state when
 * they are called. Every method catches exceptions from building and still returns the object's
 * text, so a failed put yields a message missing that field and every field after it rather than
 * an error. The socket open handler and the heartbeat task pass these strings straight to the
 * outbound thread.
 */
package com.galmeto.kkcommon.socket;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.util.EnterFromManager;

/**
 * 消息包构造类<br>
 * 构造和协议相关消息包
 */
public class MessageBuilder {
	/** 协议校验 */
	public static String versionMessage() {
		JSONObject jVersion = new JSONObject();
		try {
			// The heartbeat task rebuilds this message on every timer run, so softVersion reflects
			// AppSettings at send time.
			jVersion.put("MsgTag", 10010299);
			jVersion.put("platform", 2);
			jVersion.put("softVersion", AppSettings.serverPort);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jVersion.toString();
	}

	/**
	 * 进入房间
	 * 
	 * @param roomId
	 * @param roomSource 房间类型
	 */
	public static String enterRoomMessage(long roomId, int roomSource) {
		JSONObject jEnterRoom = new JSONObject();
		try {
			jEnterRoom.put("MsgTag", 10010201);
			jEnterRoom.put("roomId", roomId);
			// Under environment 10, any roomSource other than 12 is sent as 10; for example
			// roomSource 3 becomes 10 while 12 stays 12, and in any other environment the caller's
			// value passes through unchanged.
			if(AppSettings.environment == 10){
				if (roomSource != 12) {
					roomSource = 10;
				}
			}
			jEnterRoom.put("roomSource", roomSource);
			jEnterRoom.put("platform", 2);

			// userId and token are sent only when a token is stored; guestId below is decided
			// separately, so a user who needs login, has a stored token and has a positive id
			// carries both userId and guestId.
			if (UserSettings.getInstance().getToken() != null) {
				jEnterRoom.put("userId", UserSettings.getInstance().getUserId());
				jEnterRoom.put("token", UserSettings.getInstance().getToken());
			}

			if (UserSettings.getInstance().needsLogin()) {
				long mUserId = UserSettings.getInstance().getUserId();

				// A zero or negative id leaves guestId out entirely.
				if (mUserId > 0) {
					jEnterRoom.put("guestId", mUserId);
				}
			}

			// appId repeats the environment value that chose the roomSource rule above.
			jEnterRoom.put("appId", AppSettings.environment);
			jEnterRoom.put("softVersion", AppSettings.serverPort);
			jEnterRoom.put("container", 1);
			// enterFrom is read from the EnterFromManager singleton at the moment the message is
			// built.
			jEnterRoom.put("enterFrom", EnterFromManager.getInstance().getEnterFrom());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jEnterRoom.toString();
	}

	/**
	 * 聊天消息
	 * 
	 * @param targetId
	 *            定向用户的userId
	 * @param content
	 *            聊天文字内容
	 * @param id
	 *            本地消息id
	 */
	public static String chatMessage(int chatType, long targetId, String content,
			int svipEmotion, int id) {
		JSONObject jChat = new JSONObject();
		try {
			jChat.put("MsgTag", 10010209);
			// contentType is fixed at 1 here; targetId is written under dUserId and id is the
			// caller's local message id.
			jChat.put("chatType", chatType);
			jChat.put("dUserId", targetId);
			jChat.put("contentType", 1);
			jChat.put("content", content);
			jChat.put("svipEmotion", svipEmotion);
			jChat.put("id", id);
			jChat.put("platform", 2);
			jChat.put("softVersion", AppSettings.serverPort);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jChat.toString();
	}

	/** 服务端手机短消息测试 */
	public static String textMessage(String content) {
		JSONObject jSMS = new JSONObject();
		try {
			// Carries only MsgTag and content, with no platform or softVersion fields.
			jSMS.put("MsgTag", 10010379);
			jSMS.put("content", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jSMS.toString();
	}

	/** 获取礼物版本 参数存储的版本 */
	public static String giftVersionMessage(int version) {
		JSONObject jGiftversion = new JSONObject();
		try {
			// Besides the tag, only giftVersion and softVersion are sent; there is no platform
			// field.
			jGiftversion.put("MsgTag", 10010207);
			jGiftversion.put("giftVersion", version);
			jGiftversion.put("softVersion", AppSettings.serverPort);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jGiftversion.toString();
	}

	/** 登录request消息 */
	public static String platformMessage() {
		JSONObject jPlatform = new JSONObject();
		try {
			jPlatform.put("MsgTag", 10010266);
			jPlatform.put("platform", 2);
			jPlatform.put("softVersion", AppSettings.serverPort);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jPlatform.toString();
	}

	/** 获取所有礼物接口 */
	public static String rangeMessage(int start, int end) {
		JSONObject jRange = new JSONObject();
		try {
			jRange.put("MsgTag", 10010206);
			jRange.put("platform", 2);
			// start and end are written under startIndex and endIndex as given, with no check that
			// start is not greater than end.
			jRange.put("startIndex", start);
			jRange.put("endIndex", end);
			jRange.put("softVersion", AppSettings.serverPort);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jRange.toString();
	}

	/** 获取礼物包裹接口 仓库接口 */
	public static String requestMessage() {
		JSONObject jRequest = new JSONObject();

		try {
			jRequest.put("MsgTag", 10010216);
			jRequest.put("platform", 2);
			jRequest.put("softVersion", AppSettings.serverPort);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jRequest.toString();
	}

	/** 仓库接口 打开无数量包 */
	public static String checkMessage() {
		JSONObject jCheck = new JSONObject();
		try {
			jCheck.put("MsgTag", 10010233);
			jCheck.put("platform", 2);
			jCheck.put("softVersion", AppSettings.serverPort);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jCheck.toString();
	}

	public static String giftMessage(int giftId, long receiverId, int giftCount, boolean isStoreHosue) {
		// Builds a first send: resend is false, so the message has no hitAgain field.
		return sendGiftMessage(giftId, receiverId, giftCount, isStoreHosue, false);
	}

	/** 赠送礼物接口 */
	public static String sendGiftMessage(int giftId, long receiverId, int giftCount, boolean isStoreHosue, boolean resend) {
		JSONObject jGift = new JSONObject();

		try {
			jGift.put("MsgTag", 10010208);
			jGift.put("giftId", giftId);
			jGift.put("dUserId", receiverId);

			// hitAgain appears only on resends; otherwise the key is absent rather than 0.
			if (resend)
				jGift.put("hitAgain", 1);

			// Exactly one count key is written: with isStoreHosue true the count goes under
			// storeHouseCount, otherwise under giftCount; for example (5, true) gives
			// storeHouseCount 5 and no giftCount.
			if (isStoreHosue) {
				jGift.put("storeHouseCount", giftCount);
			} else
				jGift.put("giftCount", giftCount);

			jGift.put("platform", 2);
			jGift.put("softVersion", AppSettings.serverPort);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return jGift.toString();
	}

	/** 获取某一个礼物详情 */
	public static String giftInfoMessage(int receiverId) {
		JSONObject jGiftInfo = new JSONObject();

		try {
			jGiftInfo.put("MsgTag", 10010386);
			// The parameter named receiverId is written under the giftId key.
			jGiftInfo.put("giftId", receiverId);
			jGiftInfo.put("platform", 2);
			jGiftInfo.put("softVersion", AppSettings.serverPort);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jGiftInfo.toString();
	}

	/** 获取一组礼物详情 */
	public static String giftIdsMessage(ArrayList<Integer> ids) {
		JSONObject jGiftInfo = new JSONObject();

		try {
			jGiftInfo.put("MsgTag", 10010388);
			// A null or empty list omits giftIds, leaving a request with only the tag, platform
			// and softVersion.
			if (ids != null && ids.size() > 0)
				jGiftInfo.put("giftIds", new JSONArray(ids));
			jGiftInfo.put("platform", 2);
			jGiftInfo.put("softVersion", AppSettings.serverPort);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return jGiftInfo.toString();
	}

	/** 显示一个用户 */
	public static String userInfoMessage(long userId) {
		JSONObject jUser = new JSONObject();
		try {
			jUser.put("MsgTag", 10010223);
			jUser.put("userId", userId);
			jUser.put("platform", 2);
			jUser.put("softVersion", AppSettings.serverPort);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jUser.toString();
	}

	/** 获取一个用户 */
	public static String userIntervalMessage(long userId) {
		JSONObject jUser = new JSONObject();
		try {
			// Shares MsgTag 10010223 with userInfoMessage; the only difference is the added
			// interval field set to 1.
			jUser.put("MsgTag", 10010223);

			jUser.put("userId", userId);
			jUser.put("interval", 1);

			jUser.put("platform", 2);
			jUser.put("softVersion", AppSettings.serverPort);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jUser.toString();
	}

	// 获取某一用户状态
	public static String userStatusMessage(long userId) {
		JSONObject jStatus = new JSONObject();
		try {
			jStatus.put("MsgTag", 10010224);
			jStatus.put("userId", userId);
			jStatus.put("platform", 2);
			jStatus.put("softVersion", AppSettings.serverPort);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jStatus.toString();
	}

	/** 上下麦接口 */
	public static String seatMessage(int index, int op) {
		JSONObject jSeat = new JSONObject();

		try {
			jSeat.put("MsgTag", 10010213);
			jSeat.put("seatIndex", index);
			jSeat.put("platform", 2);
			// op is sent under the count key, next to seatIndex.
			jSeat.put("count", op);

			jSeat.put("softVersion", AppSettings.serverPort);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jSeat.toString();
	}

	/** 获取房间共享PK信息 */
	public static String priceMessage(int action, int side, int seconds) {
		JSONObject jPrice = new JSONObject();

		try {
			jPrice.put("MsgTag", 10010227);
			// The keys differ from the parameter names: action is sent as position, side as price
			// and seconds as ucId.
			jPrice.put("position", action);
			jPrice.put("price", side);
			jPrice.put("ucId", seconds);
			jPrice.put("platform", 2);
			jPrice.put("softVersion", AppSettings.serverPort);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jPrice.toString();
	}

	public static String roomMessage(long roomId, int roomType) {
		JSONObject jRoomMsg = new JSONObject();
		try {
			jRoomMsg.put("MsgTag", 10010264);
			jRoomMsg.put("platform", 2);
			jRoomMsg.put("softVersion", AppSettings.serverPort);
			// Only positive values are sent: roomId 0 omits i and a roomType of 0 or less omits c,
			// so roomMessage(0, 0) carries just the tag, platform and softVersion.
			if (roomId > 0)
				jRoomMsg.put("i", roomId);
			if (roomType > 0)
				jRoomMsg.put("c", roomType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jRoomMsg.toString();
	}

	/** 获取房间共享座驾信息 */
	public static String roomQueryMessage(long roomId, int roomType) {
		JSONObject jRoomRankings = new JSONObject();
		try {
			jRoomRankings.put("MsgTag", 10010263);
			jRoomRankings.put("platform", 2);
			jRoomRankings.put("softVersion", AppSettings.serverPort);
			// Same positive-only rule for i and c as roomMessage, under a different tag.
			if (roomId > 0)
				jRoomRankings.put("i", roomId);
			if (roomType > 0)
				jRoomRankings.put("c", roomType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jRoomRankings.toString();
	}

	/** 获取房间共享信息 */
	public static String syncMessage() {
		JSONObject jSync = new JSONObject();

		try {
			// Carries no room id; like statusMessage, refreshMessage and stopMessage it holds only
			// the tag, platform and softVersion.
			jSync.put("MsgTag", 10010269);
			jSync.put("platform", 2);
			jSync.put("softVersion", AppSettings.serverPort);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return jSync.toString();
	}

	/** 获取房间当前状态接口 */
	public static String statusMessage() {
		JSONObject jStatus = new JSONObject();

		try {
			jStatus.put("MsgTag", 10010252);
			jStatus.put("platform", 2);
			jStatus.put("softVersion", AppSettings.serverPort);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return jStatus.toString();
	}

	/** 发送画图消息 */
	public static String commentMessage(String ev) {
		JSONObject jComment = new JSONObject();

		try {
			jComment.put("MsgTag", 10010300);

			// ev is put as a plain string, so any JSON text inside it is escaped as string content
			// rather than nested as an object.
			jComment.put("content", ev);
			jComment.put("platform", 2);
			jComment.put("softVersion", AppSettings.serverPort);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return jComment.toString();
	}

	/** 刷新全部用户接口 */
	public static String refreshMessage() {
		JSONObject jRefresh = new JSONObject();

		try {
			jRefresh.put("MsgTag", 10010253);
			jRefresh.put("platform", 2);
			jRefresh.put("softVersion", AppSettings.serverPort);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jRefresh.toString();
	}

	/** 停止直播接口 */
	public static String stopMessage() {
		JSONObject jStop = new JSONObject();

		try {
			jStop.put("MsgTag", 10010258);
			jStop.put("platform", 2);
			jStop.put("softVersion", AppSettings.serverPort);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jStop.toString();
	}

	public static String exitMessage() {
		JSONObject jAck = new JSONObject();

		try {

			// Tag-only message, as are leaveMessage, ackMessage, emptyMessage and noteMessage.
			jAck.put("MsgTag", 10010389);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jAck.toString();
	}

	/** 服务端反馈消息 */
	public static String leaveMessage() {
		JSONObject jAck = new JSONObject();

		try {

			jAck.put("MsgTag", 10010305);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jAck.toString();
	}

	/** 服务端反馈消息 */
	public static String ackMessage() {
		JSONObject jAck = new JSONObject();

		try {

			jAck.put("MsgTag", 10010391);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jAck.toString();
	}

	public static String timeMessage() {
		JSONObject jTime = new JSONObject();

		try {
			jTime.put("MsgTag", 10010392);
			// time is the local clock in epoch milliseconds, taken when the message is built.
			jTime.put("time", System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jTime.toString();
	}

	/** 在线会员计数 */
	public static String countMessage() {
		JSONObject jCount = new JSONObject();

		try {
			jCount.put("MsgTag", 10010393);
			// num is fixed at 1 on every call.
			jCount.put("num", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jCount.toString();
	}

	/** 主题升级 */
	public static String levelMessage(int level) {
		JSONObject jLevel = new JSONObject();
		try {
			jLevel.put("MsgTag", 10010326);
			// level is passed through without any range check.
			jLevel.put("level", level);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jLevel.toString();
	}

	/** 进房或领奖 */
	public static String emptyMessage() {
		JSONObject jEmpty = new JSONObject();
		try {
			jEmpty.put("MsgTag", 10010358);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jEmpty.toString();
	}

	public static String nicknameMessage() {
		JSONObject jNickname = new JSONObject();
		try {
			jNickname.put("MsgTag", 10010373);
			// The current user id and nickname are read from UserSettings at call time, so the
			// message reflects whatever is stored then.
			jNickname.put("userId", UserSettings.getInstance().getUserId());
			jNickname.put("nickname", UserSettings.getInstance().getNickname());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jNickname.toString();
	}

	public static String noteMessage() {
		JSONObject jNote = new JSONObject();
		try {
			jNote.put("MsgTag", 10010375);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jNote.toString();
	}
}
