/*
 * Handles the confirm button of the medal purchase dialog. It checks the user's balance against
 * the selected price, then either opens the top-up prompt or sends the purchase request, and
 * closes the dialog in both cases.
 */
package com.galmeto.meshow.family;

import android.view.View;

import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;

final class BuyClickListener implements View.OnClickListener {

	final MedalPurchaseDialog owner;

	BuyClickListener(MedalPurchaseDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		long price = owner.adapter.getSelectedPrice();
		// Example: a balance of 200 against a price of 300 takes this branch, while equal values
		// go on to the request.
		if (AppSettings.getInstance().getMoney() < price) {
			owner.showNotEnoughMoneyDialog();
			owner.dialog.dismiss();
		} else {
			owner.callback.setBuying(true);
			HttpManager.getInstance().createSendGiftRequest(owner.familyId, owner.adapter.getSelectedMonths(), owner.memberInfo.getCreateTime());
			owner.dialog.dismiss();
		}
	}
}
