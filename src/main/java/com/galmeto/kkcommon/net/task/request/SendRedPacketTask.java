/*
 * HTTP task that sends a red packet. getUrl builds the whole request as JSON appended to the
 * server url, FUNC_TAG doubles as the request code, and the task requires a logged-in user.
 */
package com.galmeto.kkcommon.net.task.request;

import android.content.Context;

import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.callback.ProgressHttpTask;
import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.config.ConfigManager2;
import com.galmeto.kkcommon.net.parser.SendRedPacketParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发红包请求：房间、金额、个数、金库数和是否喇叭通知。
 */
public class SendRedPacketTask extends ProgressHttpTask<SendRedPacketParser> {

	/** 发红包的功能号 */
	public static final int FUNC_TAG = 31060001;

	/**
	 * Boxed, so it may be null; getUrl then sends 0.
	 */
	private final Long roomId;
	private final int roomSource;
	private final long money;
	private final int count;
	private final long treasury;
	private final int horn;

	public SendRedPacketTask(Context context, Long roomId, int roomSource, long money, int count, long treasury,
			int horn, TaskCallback<SendRedPacketParser> callback) {
		super(context, callback);
		this.roomId = roomId;
		this.roomSource = roomSource;
		this.money = money;
		this.count = count;
		this.treasury = treasury;
		this.horn = horn;
	}

	@Override
	public String getUrl() {
		// Built fresh on each call, so userId and token are read when the url is requested, not
		// when the task is made.
		JSONObject json = new JSONObject();
		try {
			json.put("FuncTag", FUNC_TAG);
			json.put("userId", UserSettings.getInstance().getUserId());
			json.put("token", UserSettings.getInstance().getToken());
			json.put("roomId", roomId == null ? 0 : roomId.longValue());
			json.put("roomSource", roomSource);
			json.put("amount", money);
			json.put("count", count);
			json.put("treasury", treasury);
			json.put("isHorn", horn);
			json.put("platform", 2);
			json.put("a", AppSettings.environment);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The JSON text is appended as is, with no encoding.
		return ConfigManager2.getInstance().getServerUrl() + json.toString();
	}

	@Override
	public int getRequestCode() {
		return FUNC_TAG;
	}

	@Override
	public SendRedPacketParser createResult() {
		return new SendRedPacketParser();
	}

	@Override
	public boolean needsLogin() {
		return true;
	}
}
