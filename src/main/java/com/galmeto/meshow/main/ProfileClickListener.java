package com.galmeto.meshow.main;

import android.view.View;

import com.galmeto.kkcommon.struct.RoomNode;

/**
 * The row's more button: opens the item menu for the bound item. The item must not be null.
 */
class ProfileClickListener implements View.OnClickListener {
	final MeFragment fragment;
	final RoomNode item;

	ProfileClickListener(MeFragment fragment, RoomNode item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		fragment.showItemMenu(item.userId);
	}
}
