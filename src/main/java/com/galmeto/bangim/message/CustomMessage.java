/*
 * Wraps an SDK message whose first element is a custom element carrying URL-encoded JSON. The
 * constructor decodes the bytes as UTF-8, URL-decodes them, parses the JSON and sets subType from
 * which keys are present. When decoding or parsing fails, the error is printed, dataJson stays
 * null and subType stays 0.
 */
package com.galmeto.bangim.message;

import com.galmeto.bangim.im.util.IMLogger;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomMessage extends Message2  {

	private JSONObject dataJson;

	/**
	 * 0 when no known key is present, 1 when "goto" is present, and 2 when both "pushMsgType" and
	 * "giftName" are present.
	 */
	private int subType;

	public CustomMessage(TIMMessage timMessage) {
		subType = 0;
		this.timMessage = timMessage;
		// Only element 0 is inspected; any further elements are ignored.
		if (timMessage.getElementCount() > 0) {
			TIMElem elem = timMessage.getElement(0);
			if (elem instanceof TIMCustomElem) {
				TIMCustomElem e = (TIMCustomElem) elem;
				String data = null;
				try {
					data = new String(e.getData(), "UTF-8");
					// URLDecoder throws IllegalArgumentException on malformed escapes such as
					// "%zz", which is why that exception is caught below.
					dataJson = new JSONObject(URLDecoder.decode(data, "UTF-8"));
					IMLogger.info("Message", "dataJson " + dataJson);
					if (dataJson.has("goto")) {
						subType = 1;
					}

					// Checked after "goto", so a payload that has all three keys ends up with
					// subType 2.
					if (dataJson.has("pushMsgType") && dataJson.has("giftName")) {
						subType = 2;
					}

				} catch (UnsupportedEncodingException e2) {
					e2.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (IllegalArgumentException e3) {
					e3.printStackTrace();
				}
			} else {
				IMLogger.error("Message", "CustomMessage no TIMCustomElem");
			}
		} else {
			IMLogger.error("Message", "CustomMessage no Elements");
		}
	}

	@Override
	public String getSummary() {
		return null;
	}

	public int getSubType() {
		return subType;
	}
}
