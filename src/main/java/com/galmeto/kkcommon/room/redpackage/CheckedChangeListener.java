/*
 * Reacts to the treasury switch by storing the new checked state on the activity. It then
 * recomputes the displayed required amount from getTotalAmount, so the shown total follows the
 * switch.
 */
package com.galmeto.kkcommon.room.redpackage;

import android.widget.CompoundButton;

import com.galmeto.kkcommon.util.CommonUtils;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
	final RedPacketActivity activity;

	CheckedChangeListener(RedPacketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		activity.isTreasuryOn = isChecked;
		activity.needMoneyText.setText(CommonUtils.formatNumber(activity.getTotalAmount()));
	}
}
