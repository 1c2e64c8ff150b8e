/*
 * Reads lucky, gold and silver ticket counts from a response. On TagCode 0 it turns each positive
 * count into a LuckIdInfo appended to propList. A missing TagCode or any exception returns -1.
 */
package com.galmeto.meshow.room.sns.httpparser;

import java.util.ArrayList;

import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.struct.LuckIdInfo;

public class TicketCountParser extends BaseParser {
	private final String tag = "IdTicketParser";
	public int luckyTicketCount;
	public int goldTicketCount;
	public int silverTicketCount;
	public ArrayList<LuckIdInfo> propList;

	public TicketCountParser() {
		propList = new ArrayList<LuckIdInfo>();
	}

	@Override
	public int parse(String jsonString) {
		int ret = -1;

		try {
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String temp = json.getString("TagCode");
				ret = (temp != null) ? Integer.parseInt(temp) : -1;
				if (ret == 0) {
					luckyTicketCount = getInt2("luckyTicketCount");
					goldTicketCount = getInt2("goldTicketCount");
					silverTicketCount = getInt2("silverTicketCount");

					// Ticket types are 1 for lucky, 2 for gold and 3 for silver, and the count is
					// also copied into luckIdIsLight. A count of zero or below adds no entry, so
					// counts of 2, 0 and 5 give two entries with types 1 and 3.
					if (luckyTicketCount > 0) {
						LuckIdInfo luckInfo = new LuckIdInfo(6);
						luckInfo.luckNewIdType = luckInfo.ticketType = 1;
						luckInfo.luckIdIsLight = luckInfo.ticketCount = luckyTicketCount;
						propList.add(luckInfo);
					}

					if (goldTicketCount > 0) {
						LuckIdInfo luckInfo = new LuckIdInfo(7);
						luckInfo.luckNewIdType = luckInfo.ticketType = 2;
						luckInfo.luckIdIsLight = luckInfo.ticketCount = goldTicketCount;
						propList.add(luckInfo);
					}

					if (silverTicketCount > 0) {
						LuckIdInfo luckInfo = new LuckIdInfo(7);
						luckInfo.luckNewIdType = luckInfo.ticketType = 3;
						luckInfo.luckIdIsLight = luckInfo.ticketCount = silverTicketCount;
						propList.add(luckInfo);
					}
					if (propList != null) {
						LogUtils2.v(tag, "get props size=>" + propList.size());
					} else {
						LogUtils2.e(tag, "something is wrong and propList null");
					}
				}
			} else {
				ret = -1;
			}

		} catch (Exception e) {
			e.printStackTrace();
			ret = -1;
		}
		return ret;
	}

	/**
	 * reset drops only the parsed JSON. propList and the counts keep their values, so a later
	 * parse appends to the same list.
	 */
	public void reset() {
		json = null;

	}

}
