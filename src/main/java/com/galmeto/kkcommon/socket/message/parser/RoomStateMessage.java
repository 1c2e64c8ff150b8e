/*
 * Extends the notice parser with gift-sending fields: parse first lets NoticeMessage fill its own
 * fields, then reads room, count, gift, sender, receiver, price and mode values from the same
 * JSON. Many getters are aliases over one field, so callers written against different names all
 * see the same parsed value.
 */
package com.galmeto.kkcommon.socket.message.parser;

import com.galmeto.kkcommon.struct.RoomMember;

import org.json.JSONObject;

/**
 * 房间送礼消息（主播房间把它当公告读：送礼人与content）
 */
public class RoomStateMessage extends NoticeMessage {

	private int roomId;
	private int sendType;
	private int count;
	private int giftId;
	private RoomMember fromUser;
	private RoomMember toUser;
	private String unit;
	private String giftName;
	private String iconUrl;
	private long price;
	private int resultCode;
	private int mode;
	private int sendMode;

	public RoomStateMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		// Returning before super.parse means a null JSON also leaves the inherited notice fields
		// unset.
		if (json == null)
			return;
		super.parse();
		roomId = readInt("roomId");
		sendType = readInt("sendType");
		count = readInt("count");
		giftId = readInt("giftId");
		// Sender and receiver are read through readMember with different prefixes: the empty one
		// for fromUser and "d" for toUser.
		fromUser = readMember("");
		toUser = readMember("d");
		unit = readString("unit");
		giftName = readString("giftName");
		// Several fields take keys with other names: iconUrl from resourceUrl, resultCode from
		// result, mode from playType and sendMode from giftType.
		iconUrl = readString("resourceUrl");
		price = readLong("price");
		resultCode = readInt("result");
		mode = readInt("playType");
		sendMode = readInt("giftType");
	}

	public int getRoomId() {
		return roomId;
	}

	public int getSendType() {
		return sendType;
	}

	public int getCount() {
		return count;
	}

	public int getGiftCount() {
		return count;
	}

	public int getGiftId() {
		return giftId;
	}

	public RoomMember getFromUser() {
		return fromUser;
	}

	public RoomMember getSendFrom() {
		return fromUser;
	}

	public RoomMember getSender() {
		return fromUser;
	}

	public RoomMember getToUser() {
		return toUser;
	}

	public RoomMember getSendTo() {
		return toUser;
	}

	public RoomMember getReceiver() {
		return toUser;
	}

	public String getUnit() {
		return unit;
	}

	public String getGiftUnit() {
		return unit;
	}

	public String getGiftName() {
		return giftName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getGiftUrl() {
		return iconUrl;
	}

	public String getResourceUrl() {
		return iconUrl;
	}

	/**
	 * getIconUrl, getGiftUrl, getResourceUrl, getEffectUrl and getUrl all return the single
	 * resourceUrl value.
	 */
	public String getEffectUrl() {
		return iconUrl;
	}

	public String getUrl() {
		return iconUrl;
	}

	public long getPrice() {
		return price;
	}

	public long getGiftPrice() {
		return price;
	}

	public int getResultCode() {
		return resultCode;
	}

	public int getErrorCode() {
		return giftId;
	}

	public int getMode() {
		return mode;
	}

	public int getPlayType() {
		return mode;
	}

	public int getSendMode() {
		return sendMode;
	}

	public int getGiftType() {
		return sendMode;
	}

	public int getType() {
		return sendMode;
	}
}
