/*
 * Selects one period in the medal grid. It stores the position, shows that item's formatted price,
 * tags the next button with the item's period, and redraws the grid so the highlight follows.
 */
package com.galmeto.meshow.family;

import android.view.View;

import com.galmeto.kkcommon.util.CommonUtils;
import com.tencent.tmgp.meshow.R;

final class MedalItemClickListener implements View.OnClickListener {
	final MedalPurchaseDialog.MedalAdapter adapter;
	final int position;

	MedalItemClickListener(MedalPurchaseDialog.MedalAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// Example: clicking position 2 makes getSelectedPrice and getSelectedMonths read
		// items.get(2).
		adapter.selectedIndex = position;
		String price;
		price = CommonUtils.formatNumber(
				adapter.items.get(position).price);
		adapter.priceText.setText(adapter.owner.context.getString(R.string.kk_prop_price, price));
		adapter.owner.nextButton.setTag(adapter.items.get(position).period);
		adapter.notifyDataSetChanged();
	}
}
