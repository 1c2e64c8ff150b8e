/*
 * Click listener bound to one room item, which hands that item to the fragment's openRoom as is,
 * null included.
 */
package com.galmeto.meshow.main;

import android.view.View;

import com.galmeto.kkcommon.struct.RoomNode;

class ItemClickListener implements View.OnClickListener {
	final MeFragment fragment;
	final RoomNode item;

	ItemClickListener(MeFragment fragment, RoomNode item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		fragment.openRoom(item);
	}
}
