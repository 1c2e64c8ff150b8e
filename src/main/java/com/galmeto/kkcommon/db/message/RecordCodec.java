/*
 * Turns records into JSON and back for both message stores, and reads single numeric fields out of
 * that JSON for the key columns. Only fields typed as primitives, boxed numbers, Boolean or String
 * are serialized, so nested objects and collections are neither stored nor restored. Rebuilding
 * uses the class name saved next to the JSON and falls back to MsgSheet.
 */
package com.galmeto.kkcommon.db.message;

import com.galmeto.kkcommon.struct.BaseRecord;
import com.galmeto.kkcommon.struct.MsgSheet;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stores a record as JSON of its plain fields (numbers, strings, booleans) and reads the key
 * fields (type, userId, msgId, roomId, time, index, count, recordId) from that JSON.
 */
final class RecordCodec {

	/**
	 * The strategy looks at each field's declared type, so a field declared as Object or as a
	 * collection is always skipped, whatever it holds.
	 */
	private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
		@Override
		public boolean shouldSkipField(FieldAttributes f) {
			Class<?> c = f.getDeclaredClass();
			return !(c.isPrimitive() || c == String.class || Number.class.isAssignableFrom(c) || c == Boolean.class);
		}

		@Override
		public boolean shouldSkipClass(Class<?> clazz) {
			return false;
		}
	}).create();

	private RecordCodec() {
	}

	static JsonObject toJson(BaseRecord record) {
		return GSON.toJsonTree(record).getAsJsonObject();
	}

	static BaseRecord fromJson(String cls, String data) {
		// A null or unknown class name rebuilds the row as MsgSheet, so it still appears in lists,
		// though only with the fields MsgSheet declares.
		Class<?> type = MsgSheet.class;
		try {
			if (cls != null) {
				type = Class.forName(cls);
			}
		} catch (ClassNotFoundException e) {
			type = MsgSheet.class;
		}
		return (BaseRecord) GSON.fromJson(data, type);
	}

	static long getLong(JsonObject json, String key) {
		JsonElement e = json.get(key);
		// A missing key, a JSON null or a value that cannot be read as a long all give 0, which
		// callers treat as "not set".
		if (e == null || e.isJsonNull())
			return 0;
		try {
			return e.getAsLong();
		} catch (Exception ex) {
			return 0;
		}
	}

	static String getString(JsonObject json, String key) {
		JsonElement e = json.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/**
	 * Overwrites the key if it exists; write uses this to keep index in step with the summed
	 * count.
	 */
	static void set(JsonObject json, String key, long value) {
		json.addProperty(key, value);
	}

	static String encode(JsonObject json) {
		return GSON.toJson(json);
	}
}
