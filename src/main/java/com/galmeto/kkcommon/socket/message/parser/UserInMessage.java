/*
 * Reads a user entering the room: the member via readMember with an empty prefix, an icon flag,
 * and newTotal, onlineCount and memberCount integers from same-named keys.
 */
package com.galmeto.kkcommon.socket.message.parser;

import com.galmeto.kkcommon.shop.Car;
import com.galmeto.kkcommon.struct.RoomMember;

import org.json.JSONObject;

/**
 * 用户进房消息
 */
public class UserInMessage extends MessageTagParser {

	private RoomMember user;
	private boolean icon;
	private int newTotal;
	private int onlineCount;
	private int memberCount;

	public UserInMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		if (json == null)
			return;
		user = readMember("");
		icon = readBoolean("icon");
		newTotal = readInt("newTotal");
		onlineCount = readInt("onlineCount");
		memberCount = readInt("memberCount");
	}

	public RoomMember getUser() {
		return user;
	}

	/**
	 * Returns the boolean read from the icon key, and false before parse.
	 */
	public boolean hasIcon() {
		return icon;
	}

	public int getNewTotal() {
		return newTotal;
	}

	public int getOnlineCount() {
		return onlineCount;
	}

	public int getMemberCount() {
		return memberCount;
	}

	/** 座驾：进房消息不带座驾信息，始终为null */
	private Car car;

	public Car getCar() {
		return car;
	}
}
