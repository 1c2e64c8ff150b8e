/*
 * Validates the activity's inputs and submits a send-red-packet request. After the login and
 * stealth checks, it parses the count and amount, then runs the amount, count, per-packet and
 * balance checks in that order. A user whose id differs from the room id must also meet the
 * minimum level. The built SendRequest reports back through SendResultCallback.
 */
package com.galmeto.kkcommon.room.redpackage;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.util.CommonUtils;

class SendClickListener implements View.OnClickListener
{
	final RedPacketActivity activity;

	SendClickListener(RedPacketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		if (UserSettings.getInstance().needsLogin()) {
			activity.openLogin();
		} else if (UserSettings.getInstance().isStealth()) {
			CommonUtils.showShortToastRes(activity, R.string.kk_redpacket_send_stealth_hint);
		} else {
			// Limits come from the activity's config, which must already be loaded here.
			final int min = activity.config.minCount;
			final int max = activity.config.maxCount;
			final int levelMin = activity.config.minRichLevel;
			int num = 0;
			try {
				// An empty or unparsable count leaves num at 0, which then fails the count range
				// check.
				num = Integer.valueOf(activity.numInput.getText().toString());
			} catch (Exception e) {
			}
			long money = 0;
			try {
				if(activity.moneyInput.getText() != null && !TextUtils.isEmpty(activity.moneyInput.getText().toString())) {
					// Commas from the formatted field are removed before parsing, e.g. "12,000"
					// gives 12000.
					money = activity.moneyInput.getText().toString().contains(",") ?
							Long.valueOf(activity.moneyInput.getText().toString().replace(",",""))
							: Long.valueOf(activity.moneyInput.getText().toString());
				} else {
					money = 0;
				}

			} catch (Exception e) {

			}

			// Only the first failing check is reported, so a too-small amount hides any count
			// error.
			if(money < 1000) {
				CommonUtils.showShortToast(activity,
						activity.getResources().getString(R.string.kk_redpacket_min_money,
								CommonUtils.formatNumber(RedPacketActivity.minAmount)));
			} else if (num < min || num > max) {
				CommonUtils.showShortToast(activity,
						activity.getResources()
								.getString(R.string.kk_redpacket_num_toast, String.valueOf(min),
										String.valueOf(max)));
			} else if (money < min || money < num) {
				CommonUtils.showShortToast(activity, activity.getResources()
						.getString(R.string.kk_redpacket_money_less));
			} else if (activity.getTotalAmount() > UserSettings.getInstance().getProfileLong()) {
				activity.showNotEnoughMoney();
			} else {
				// The level check applies only when the user's id differs from the room id.
				if (UserSettings.getInstance().getUserId() != activity.roomId
						&& UserSettings.getInstance().getProfileIntF() < levelMin) {
					CommonUtils.showRetryDialogMessage(activity, activity
							.getResources().getString(R.string.kk_redpacket_un_lv, String.valueOf(levelMin)));
				} else if (activity.roomId > 0) {
					// 默认不启用金库，发包金额为0，
					long treasuryNum = 0;
					// The treasury share is the smaller of money and treasuryLimit, e.g. money
					// 5000 with limit 2000 gives 2000; with the switch off it stays 0.
					if (activity.isTreasuryOn) {
						// 启用金库，发包金额不超过金库上限
						treasuryNum = activity.config.treasuryLimit > money ? money
								: activity.config.treasuryLimit;
					}

					int isHorn = activity.isHornOn ? 1 : 0;
					// Loading is shown before submitting; SendResultCallback hides it when the
					// reply arrives.
					activity.showLoading();

					TaskManager.getInstance().submit(
							new SendRequest(this, activity, activity.roomId, activity.roomSource, money, num, treasuryNum, isHorn, new SendResultCallback(this))
					);
				}
			}
		}
	}
}
