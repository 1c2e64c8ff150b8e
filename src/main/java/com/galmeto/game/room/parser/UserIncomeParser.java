/*
 * Reads income figures into one RoomStats object when TagCode is zero, reusing its fields:
 * incomeBang goes to id, todayIncome to roomId, monthIncome to anchorId and incomeCash to ratio.
 */
package com.galmeto.game.room.parser;

import org.json.JSONException;
import org.json.JSONObject;

import com.galmeto.game.room.model.RoomStats;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;

public class UserIncomeParser extends BaseParser {

	private RoomStats income = new RoomStats();
	
	@Override
	public int parse(String jsonStr) {
		LogUtils2.debug("UserIncomeParser", "jsonStr->"+jsonStr);
		int resultCode = -1;
		try {
			json = new JSONObject(jsonStr);
			resultCode = getInt2("TagCode");
			// The code is also recorded on the base parser before any income field is read.
			setResultCode(resultCode);
			if(resultCode == 0){
				income.setId(getLong2("incomeBang"));
				income.setRoomId(getLong2("todayIncome"));
				income.setAnchorId(getLong2("monthIncome"));
				income.setRatio(getDouble("incomeCash"));
				resultCode = 0;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}
	
	public RoomStats getIncome(){
		return income;
	}

}
