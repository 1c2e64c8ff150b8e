/*
 * Clears the wireless-tip-shown flag in AppSettings and then opens UniWirelessPlansActivity from
 * the settings screen. It makes no network or guest check first.
 */
package com.galmeto.meshow.main.more;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.wirelessplans.UniWirelessPlansActivity;
import com.galmeto.meshow.AppSettings;

class WirelessPlansClickListener implements View.OnClickListener {
	final SettingActivity activity;

	WirelessPlansClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppSettings.getInstance().setWirelessTipShown(false);
		// 流量套餐特殊处理
		Intent intent = new Intent(activity, UniWirelessPlansActivity.class);
		activity.startActivity(intent);
	}
}
