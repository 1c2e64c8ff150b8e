/*
 * Routes clicks from a pay panel's views. Each click first goes to the panel's handleClick, then
 * shared actions run by view id: opening the name card, going back, opening the package or noble
 * screen, or warning that no amount is chosen.
 */
package com.galmeto.meshow.fillmoney.newpay;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;

class PayPanelClickListener implements View.OnClickListener {

	final BasePayPanel panel;

	PayPanelClickListener(BasePayPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {

		// This runs before the switch, so a subclass's handling for an id happens first and the
		// shared action still follows.
		panel.handleClick(v);

		switch (v.getId()) {
		case R.id.me_img_head:
		case R.id.account_info_layout:
			CommonUtils.openNameCard(panel.context, AppSettings.getInstance().getUserId(), false, false);
			break;
		case com.galmeto.bangim.R.id.left_bt:
			if (panel.callback != null) {
				panel.callback.onBack();
			}
			break;
		case R.id.userinfo:
			// Relies on the visibility set by updatePackageInfo, where visible package text means
			// value-0 gift items exist.
			if (panel.packageInfoText.getVisibility() == View.VISIBLE) {
				panel.openPackageGift();
			} else {
				panel.openNobel();
			}

			break;
		case R.id.card_account_edit:
		case R.id.card_account_pwd:
			// Only shows a toast for a zero or negative amount; nothing else about the click is
			// blocked here.
			if (panel.selectedMoney <= 0) {
				CommonUtils.showShortToastRes(panel.context, R.string.set_money_no_card_selected);
			}
			break;
		case R.id.noble_group:
			if (panel.callback != null) {
				panel.callback.onNobleClick();
			}
			break;
		default:
			break;
		}
	}
}
