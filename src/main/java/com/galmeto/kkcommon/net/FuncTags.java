/*
 * Holds request function numbers; all are constants except ROOM_INFO, which init recomputes.
 */
package com.galmeto.kkcommon.net;

import com.galmeto.kkcommon.config.AppSettings;

/**
 * 接口功能号（请求JSON的"FuncTag"，也用作回调的请求码）。房间信息的功能号随运行环境（秀场1/游戏10）不同，
 * 由AppSettings.setEnvironment调用init()设定。
 */
public class FuncTags {

	public static final int RELATION = 10003004;

	public static final int SEND_ID = 80010102;

	public static final int ROOM_TAG = 10005069;

	public static final int SEND_GIFT = 10005068;

	public static final int IDENTITY_SUBMIT = 20010501;

	public static final int IDENTITY_QUERY = 20010502;

	public static final int APPLY_SUBMIT = 20010504;

	public static final int APPLY_QUERY = 20010505;

	public static final int APPLY_INFO = 20010507;

	/** 登录令牌失效（返回码30001005）时发出的消息类型 */
	public static final int TOKEN_EXPIRED = 30001005;

	public static int ROOM_INFO = 10005066;

	public static void init() {
		// Reads AppSettings.environment at call time: 10 picks 10006105 and any other value picks
		// 10005066, which is also the value before init runs.
		ROOM_INFO = AppSettings.environment == 10 ? 10006105 : 10005066;
	}
}
