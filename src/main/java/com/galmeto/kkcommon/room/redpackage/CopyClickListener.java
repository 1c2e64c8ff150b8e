/*
 * A tap hides the soft keyboard attached to the activity's money input field; when that field is
 * null, the tap does nothing.
 */
package com.galmeto.kkcommon.room.redpackage;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;

class CopyClickListener implements View.OnClickListener
{
	final RedPacketActivity activity;

	CopyClickListener(RedPacketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.moneyInput != null) {
			CommonUtils.hideKeyboard(activity, activity.moneyInput);
		}
	}
}
