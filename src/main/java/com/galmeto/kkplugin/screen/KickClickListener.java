/*
 * Handles the kick button of one message row: it passes the row's user to onKickUser when a
 * listener is set, then closes that row's action bar.
 */
package com.galmeto.kkplugin.screen;

import android.view.View;

class KickClickListener implements View.OnClickListener {
	final MessageAdapter adapter;
	final ScreenShotFloatView.MessageItem item;
	final MessageAdapter.MessageViewHolder holder;

	KickClickListener(MessageAdapter adapter, ScreenShotFloatView.MessageItem item, MessageAdapter.MessageViewHolder holder) {
		this.adapter = adapter;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (adapter.view.floatListener != null) {
			adapter.view.floatListener.onKickUser(item.user);
		}

		// Clearing the item's flag as well as hiding the view keeps the bar closed when
		// MessageAdapter.getView binds this row again.
		item.actionVisible = false;
		holder.actionView.setVisibility(View.GONE);
	}

};
