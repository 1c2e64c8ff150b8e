/*
 * Base for response parsers. A subclass's parse fills the shared json object, and the get* helpers
 * read it with opt lookups that return defaults (0, empty string, false, NaN) instead of throwing
 * on missing keys. The read* helpers do the same on any object passed in. A result code, an extra
 * code and a lazily created extras map sit beside them.
 */
package com.galmeto.kkcommon.net.parser;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class BaseParser {
	/**
	 * 可以putExtra和getExtra的方式直接给parser赋值，不用再创建专门的key
	 */
	HashMap<String, Object> extras;
	public void putExtra(String key, Object val) {
		if(extras == null) extras = new HashMap<String, Object>();
		extras.put(key, val);
	}
	public Object getExtra(String key) {
		return extras.get(key);
	}
	
	/**
	 * Starts as an empty object, so the getters return defaults before any parse has run.
	 */
	protected JSONObject json = new JSONObject();

	protected BaseParser() {
	}

	protected int getInt2(String key) {
		return json.optInt(key);
	}

	protected String getString(String key) {
		return json.optString(key);
	}

	protected boolean getBoolean(String key) {
		return json.optBoolean(key);
	}

	protected long getLong2(String key) {
		return json.optLong(key);
	}

	protected double getDouble(String key) {
		return json.optDouble(key);
	}

	protected int readInt(JSONObject json, String key) {
		return json.optInt(key);
	}

	protected boolean readBoolean(JSONObject json, String key) {
		return json.optBoolean(key);
	}

	protected String readString(JSONObject json, String key) {
		return json.optString(key);
	}

	protected long readLong(JSONObject json, String key) {
		return json.optLong(key);
	}

	private int resultCode;
	private int extraCode;

	public abstract int parse(String jsonStr);

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public int getExtraCode() {
		return extraCode;
	}

	public void setExtraCode(int extraCode) {
		this.extraCode = extraCode;
	}

	/**
	 * Compares only the code stored through setResultCode, not the value that parse returns.
	 */
	public boolean isSuccess() {
		return getResultCode() == 0;
	}
}
