/*
 * Turns the packageList string of a successful reply into SimpleInfo records appended to the
 * public packages list. orderId goes to text, packageId to code, status to kind and isRecive to
 * value, each through opt reads, so missing keys give "" or 0. JSON null elements are skipped.
 * Returns TagCode, or -1 on a missing code or failure. clear sets packages to null, so the field
 * needs a null check after it.
 */
package com.galmeto.kkcommon.net.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.data.SimpleInfo;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserPackageParser extends BaseParser {
	
	public ArrayList<SimpleInfo> packages;
	
	private final String TAG = "UserPackageInfoParser";
	
	private final String packageListKey = "packageList";
	
	private final String packageIdKey = "packageId";
	
	private final String statusKey = "status";
	
	private final String orderIdKey = "orderId";
	
	private final String isReciveKey = "isRecive";
	
	public UserPackageParser (){
		packages = new ArrayList<SimpleInfo>();
	}

	@Override
	public int parse(String jsonStr) {
		LogUtils2.info(TAG, "jsonStr->" + jsonStr);
		int tagCode = -1;
		try {
			json = new JSONObject(jsonStr);

			if (json.has("TagCode")) {
				String codeStr = json.getString("TagCode");
				if (codeStr != null)
					tagCode = Integer.parseInt(codeStr);

				if (tagCode == 0) {

					String packageList = getString(packageListKey);
					// An empty list returns 0 early with nothing added.
					if (TextUtils.isEmpty(packageList))
						return tagCode;
					JSONArray packageArr = new JSONArray(packageList);
					int resultCount = packageArr.length();
					
					for (int i = 0; i < resultCount; i++) {
						if (packageArr.get(i) == null || packageArr.get(i).toString().equals("null"))
							continue;
						JSONObject packageObj = (JSONObject) packageArr.get(i);
						SimpleInfo simpleInfo = new SimpleInfo();
						simpleInfo.text = packageObj.optString(orderIdKey);
						simpleInfo.code = packageObj.optInt(packageIdKey);
						simpleInfo.kind = packageObj.optInt(statusKey);
						simpleInfo.value = packageObj.optInt(isReciveKey);
						packages.add(simpleInfo);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failure partway returns -1 even though packages already holds the entries read
			// before the bad element.
			tagCode = -1;
		}
		
		return tagCode;
	}

	public void clear() {
		json = null;
		if (packages != null)
			packages.clear();
		packages = null;
	}
}
