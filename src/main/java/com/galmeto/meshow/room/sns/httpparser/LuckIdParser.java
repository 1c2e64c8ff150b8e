/*
 * Reads a lucky-id response with TagCode 0 into one current entry, luckIdInfo from validId, and
 * into luckIdList from idList. Both use the same field mapping, including turning isEnable into
 * useState. There is no inner catch, so a bad list element sends control to the outer catch. parse
 * then returns -1 even though TagCode was 0 and earlier entries were already added.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.struct.LuckIdInfo;

public class LuckIdParser extends BaseParser {

	private final String logTag = LuckIdParser.class.getSimpleName();
	/**
	 * Left unchanged when validId is absent, so it may still hold a result from an earlier parse.
	 */
	public LuckIdInfo luckIdInfo;
	/**
	 * Appended to on each parse; release clears it.
	 */
	public ArrayList<LuckIdInfo> luckIdList;
	private final String keyBackIcon = "backIcon";
	private final String keyIconType="iconType";
	public LuckIdParser() {
		luckIdList = new ArrayList<LuckIdInfo>();
	}

	@Override
	public int parse(String jsonStr) {
		try {
			json = new JSONObject(jsonStr);
			LogUtils2.debug(logTag, "LuckIdParser -----> jsonStr = "+ jsonStr);
			int TagCode = -1;

			if (json.has("TagCode")) {
				String sTagCode = json.getString("TagCode");
				// A non-numeric TagCode goes to the outer catch and gives -1.
				TagCode = sTagCode != null ? Integer.parseInt(sTagCode) : -1;

				if (TagCode == 0) {
					String sList = getString("validId");
					if (!TextUtils.isEmpty(sList)) {
						JSONObject json = new JSONObject(sList);
						luckIdInfo = new LuckIdInfo(3);
						luckIdInfo.luckId = readInt(json, "id");
						// propId simply mirrors the id.
						luckIdInfo.propId = luckIdInfo.luckId;
						luckIdInfo.idType = readInt(json, "idType");
						luckIdInfo.newIdType = readInt(json, "newIdType");
						luckIdInfo.leftTime = readLong(json, "leftTime");
						luckIdInfo.endTime = readLong(json, "endTime");
						luckIdInfo.wearState = readInt(json, "isLight");
						luckIdInfo.backIcon = readString(json, keyBackIcon);
						luckIdInfo.colorType = readInt(json, keyIconType);
						int isEnable = readInt(json, "isEnable");
						LogUtils2.verbose(logTag, "isEnable = " + isEnable
								+ "  p.getLuckId() = " + luckIdInfo.luckId);
						// isEnable 1 becomes useState 2 and isEnable 2 becomes useState 1; every
						// other value gives 0.
						if (isEnable == 1) {
							luckIdInfo.useState = 2;
						} else if (isEnable == 2) {
							luckIdInfo.useState = 1;
						} else {
							luckIdInfo.useState = 0;
						}
						luckIdInfo.state = readInt(json, "idState");
						luckIdInfo.days = readInt(json, "remainDays");
						luckIdInfo.xiubiPrice = readLong(json, "reletPrice");
						luckIdInfo.luckPrice = readInt(json, "reletTicket");
					}

					String sList1 = getString("idList");
					if (!TextUtils.isEmpty(sList1)) {
						JSONArray array = new JSONArray(sList1);
						int count = array.length();
						for (int i = 0; i < count; i++) {
							LuckIdInfo p = new LuckIdInfo(3);
							// A non-object element throws here and aborts the whole parse with -1.
							JSONObject json2 = (JSONObject) (array.get(i));
							p.luckId = readInt(json2, "id");
							p.propId = p.luckId;
							p.idType = readInt(json2, "idType");
							p.newIdType = readInt(json2, "newIdType");
							p.leftTime = readLong(json2, "leftTime");
							p.endTime = readLong(json2, "endTime");
							p.wearState = readInt(json2, "isLight");
							p.backIcon = readString(json2,keyBackIcon);
							p.colorType = readInt(json2,keyIconType);
							int isEnable = readInt(json2, "isEnable");
							LogUtils2.verbose(logTag, "isEnable = " + isEnable
									+ "  p.getLuckId() = " + p.luckId);
							// Same isEnable-to-useState mapping as for the validId entry.
							if (isEnable == 1) {
								p.useState = 2;
							} else if (isEnable == 2) {
								p.useState = 1;
							} else {
								p.useState = 0;
							}
							p.state = readInt(json2, "idState");
							p.days = readInt(json2, "remainDays");
							p.xiubiPrice = readLong(json2, "reletPrice");
							p.luckPrice = readInt(json2, "reletTicket");
							luckIdList.add(p);
						}
					}
					if (luckIdList != null) {
						LogUtils2.verbose(logTag, "get luckid size=>" + luckIdList.size());
					} else {
						LogUtils2.verbose(logTag, "something is wrong and luckid null");
					}
				}
			}

			return TagCode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}

	/**
	 * Clears the list but keeps the same list instance, and leaves luckIdInfo untouched.
	 */
	public void release() {
		luckIdList.clear();
		json = null;
	}
}
