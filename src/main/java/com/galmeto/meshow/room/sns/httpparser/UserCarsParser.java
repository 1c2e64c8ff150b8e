/*
 * Builds the user's car list from CarList, a JSON array stored as a string. cars is recreated only
 * when TagCode is 0, so any other outcome leaves the earlier list or null. parse returns the
 * TagCode, or -1 without one. An exception is printed and the tag read so far is returned.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.shop.Car;
import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCarsParser extends BaseParser {

	public ArrayList<Car> cars;

	/**
	 * parse has a local int named tag that hides this field, which is why the log call uses
	 * this.tag.
	 */
	private final String tag = "UserCarsParser";

	@Override
	public int parse(String jsonString) {
		int tag = -1;

		try {
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				if (tagCode != null) {
					tag = Integer.parseInt(tagCode);
				}

				if (tag == 0) {
					cars = new ArrayList<Car>();

					// TextUtils.isEmpty is true for null or "", and in that case an error is
					// logged and cars stays an empty list.
					String catsStr = getString("CarList");
					if (!TextUtils.isEmpty(catsStr)) {
						JSONArray jsonArr = new JSONArray(catsStr);
						int len = jsonArr.length();
						for (int i = 0; i < len; i++) {
							// An element that is not an object makes the cast throw. The outer
							// catch then returns, keeping the cars added so far.
							JSONObject jsonObj = (JSONObject) jsonArr.get(i);
							Car info = new Car();
							if (jsonObj.has("leftTime")) {
								// A car with no leftTime key is kept with its default leftTime.
								// Only an explicit value is checked against 0.
								long leftTime = jsonObj.getLong("leftTime");
								// leftTime 为 0 时跳过该车辆
								if (leftTime == 0) {
									continue;
								}
								info.leftTime = leftTime;
							}
							// The remaining keys are optional; each missing one leaves the Car
							// default in place.
							if (jsonObj.has("ucId"))
								info.ucId = jsonObj.getInt("ucId");
							if (jsonObj.has("name"))
								info.name = jsonObj.getString("name");
							if (jsonObj.has("nowPrice"))
								info.nowPrice = jsonObj.getLong("nowPrice");
							if (jsonObj.has("origPrice"))
								info.origPrice = jsonObj.getLong("origPrice");
							if (jsonObj.has("icon"))
								info.icon = jsonObj.getString("icon");
							if (jsonObj.has("photo"))
								info.photo = jsonObj.getString("photo");
							this.cars.add(info);
						}
					} else {
						LogUtils2.error(this.tag, "catsStr null");
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return tag;
		}

		return tag;
	}

	/**
	 * Clears the parsed JSON and the car list, if parse ever reached a zero TagCode and built one.
	 */
	public void reset() {
		json = null;
		if (cars != null) {
			cars.clear();
		}
		return;
	}
}
