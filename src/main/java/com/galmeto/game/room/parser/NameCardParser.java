/*
 * Delegates parsing to one UserLoginInfo built in the constructor and returns its result code;
 * getResult exposes that same instance, whose profile each parse updates.
 */
package com.galmeto.game.room.parser;

import com.galmeto.kkcommon.net.parser.BaseParser;

/**
 * Name card reply: the user's profile, read by UserLoginInfo.
 */
public class NameCardParser extends BaseParser {

	private UserLoginInfo result;

	/**
	 * @param self whether the card is the signed-in user's own
	 */
	public NameCardParser(boolean self) {
		result = new UserLoginInfo(self);
	}

	public UserLoginInfo getResult() {
		return result;
	}

	@Override
	public int parse(String jsonString) {
		return result.parse(jsonString);
	}

	public void clear() {
		json = null;
	}
}
