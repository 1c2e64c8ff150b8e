/*
 * Reads a role change: the affected member via readMember with an empty prefix, the admin flag,
 * and the actor, interval and max integers from same-named keys. Getters return Java defaults
 * (null, false, 0) until parse runs on non-null JSON.
 */
package com.galmeto.kkcommon.socket.message.parser;

import com.galmeto.kkcommon.struct.RoomMember;

import org.json.JSONObject;

/**
 * 用户角色变化消息
 */
public class RoleChangeMessage extends MessageTagParser {

	private RoomMember user;
	private boolean admin;
	private int actor;
	private int interval;
	private int max;

	public RoleChangeMessage(JSONObject json) {
		super(json);
	}

	@Override
	public void parse() {
		if (json == null)
			return;
		user = readMember("");
		admin = readBoolean("admin");
		actor = readInt("actor");
		interval = readInt("interval");
		max = readInt("max");
	}

	public RoomMember getUser() {
		return user;
	}

	public boolean isAdmin() {
		return admin;
	}

	public int getActor() {
		return actor;
	}

	public int getInterval() {
		return interval;
	}

	public int getMax() {
		return max;
	}
}
