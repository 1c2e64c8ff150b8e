/*
 * Reads a gift event from flat keys: gift id, name, price, unit, count, room, animation flags and
 * text. The sender comes from unprefixed user keys and the receiver from "d"-prefixed ones.
 */
package com.galmeto.kkcommon.socket.message.parser;

import com.galmeto.kkcommon.struct.RoomMember;

import org.json.JSONObject;

/**
 * 礼物消息
 */
public class GiftMessage extends MessageTagParser {

	private int giftId;
	private RoomMember sender;
	private RoomMember receiver;
	private int count;
	private int roomId;
	private int sendType;
	private String giftName;
	private long unitValue;
	private String resourceUrl;
	private String giftUnit;
	private boolean animation;
	private int giftType;
	private int playType;
	private String content;
	private long userId;
	private String nickname;

	public GiftMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		if (json == null)
			return;
		giftId = readInt("giftId");
		sender = readMember("");
		// The receiver uses keys such as "duserId" or "dUserId"; each member is null when its id
		// key is absent.
		receiver = readMember("d");
		count = readInt("count");
		// Read as an int, so a larger number in the frame is narrowed by optInt.
		roomId = readInt("roomId");
		sendType = readInt("sendType");
		giftName = readString("giftName");
		// The "price" key feeds both getUnitValue() and getPrice().
		unitValue = readLong("price");
		resourceUrl = readString("resourceUrl");
		giftUnit = readString("unit");
		// readBoolean gives false when the key is missing or there is no frame.
		animation = readBoolean("animation");
		giftType = readInt("giftType");
		playType = readInt("playType");
		content = readString("content");
		// These are the same top-level keys readMember reads for the sender, kept here as plain
		// values.
		userId = readLong("userId");
		nickname = readString("nickname");
	}

	public int getGiftId() {
		return giftId;
	}

	public RoomMember getSender() {
		return sender;
	}

	public RoomMember getReceiver() {
		return receiver;
	}

	public int getCount() {
		return count;
	}

	public int getRoomId() {
		return roomId;
	}

	public int getSendType() {
		return sendType;
	}

	public String getGiftName() {
		return giftName;
	}

	public long getUnitValue() {
		return unitValue;
	}

	public long getPrice() {
		return unitValue;
	}

	public String getResourceUrl() {
		return resourceUrl;
	}

	/**
	 * Returns the same resourceUrl as getResourceUrl().
	 */
	public String getAnimationPath() {
		return resourceUrl;
	}

	public String getGiftUnit() {
		return giftUnit;
	}

	/**
	 * Returns the same value as getGiftUnit().
	 */
	public String getUnit() {
		return giftUnit;
	}

	public boolean hasAnimation() {
		return animation;
	}

	public int getGiftType() {
		return giftType;
	}

	public int getPlayType() {
		return playType;
	}

	public String getContent() {
		return content;
	}

	public long getUserId() {
		return userId;
	}

	public String getNickname() {
		return nickname;
	}
}
