/*
 * Applies one key/value pair reported by the web page. An existing userParams entry with that key
 * is replaced, and known keys update GamePreferences. An empty key or value does nothing, and
 * numbers that fail to parse are logged under ActionWebview.TAG and ignored.
 */
package com.galmeto.game.main;

import android.text.TextUtils;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.util.LogUtils2;

class JsValueRunnable implements Runnable {
	final String key;
	final String value;
	final ActionWebview webview;

	JsValueRunnable(ActionWebview webview, String key, String value) {
		this.webview = webview;
		this.key = key;
		this.value = value;
	}

	@Override
	public void run() {
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
			// Only keys already present are updated; a new key is never added to userParams.
			if (webview.userParams.containsKey(key)) {
				webview.userParams.remove(key);
				webview.userParams.put(key, value);
			}
			if (key.equals("sex")) {
				int sex;
				try {
					sex = Integer.valueOf(value);
					GamePreferences.getInstance().setSex(sex);
				} catch (Exception e) {
					LogUtils2.info(ActionWebview.TAG, "js return value error:" + value);
				}
			}
			if (key.equals("nickName")) {
				GamePreferences.getInstance().setNickname(value);
			}
			if (key.equals("currentMoney")) {
				try {
					GamePreferences.getInstance().setMoney(Long.valueOf(value));
					// This message is posted only after the amount has parsed and been stored.
					MessageCenter.getInstance().postMessage(
							new AppMessage(10091, 0, 0, null, null, null));
				} catch (Exception e) {
					LogUtils2.info(ActionWebview.TAG, "js return value error:" + value);
				}
			}
			if (key.equals("richLv")) {
				try {
					GamePreferences.getInstance().setRichLevel(Integer.valueOf(value));
				} catch (Exception e) {
					LogUtils2.info(ActionWebview.TAG, "js return value error:" + value);
				}
			}
			if (key.equals("vipType")) {
				try {
					GamePreferences.getInstance().setVipType(Integer.valueOf(value));
				} catch (Exception e) {
					LogUtils2.info(ActionWebview.TAG, "js return value error:" + value);
				}
			}
		}
	}
}
