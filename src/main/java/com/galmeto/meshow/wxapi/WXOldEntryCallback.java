/*
 * Task callback tied to WXEntryActivity_old that receives a TagCodeParser result and tests whether
 * its result code is zero.
 */
package com.galmeto.meshow.wxapi;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.kkcommon.net.parser.TagCodeParser;

class WXOldEntryCallback implements TaskCallback<TagCodeParser> {
	final WXEntryActivity_old activity;
	WXOldEntryCallback(final WXEntryActivity_old activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(TagCodeParser tagCodeParser) {
		if (tagCodeParser.getResultCode() == 0) {
		}
	}
}
