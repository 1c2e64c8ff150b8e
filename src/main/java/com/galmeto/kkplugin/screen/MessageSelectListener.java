package com.galmeto.kkplugin.screen;

import android.view.View;

import com.galmeto.kkplugin.AccountManager;

/**
 * Toggles the action bar of the tapped row. It only opens for messages with a user whose
 * getUserId differs from the current user id.
 */
class MessageSelectListener implements View.OnClickListener {
	final MessageAdapter adapter;
	final ScreenShotFloatView.MessageItem item;

	MessageSelectListener(MessageAdapter adapter, ScreenShotFloatView.MessageItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {

		MessageAdapter.MessageViewHolder holder = (MessageAdapter.MessageViewHolder) v.getTag();
		View view = holder.actionView;
		if (view.isShown()) {
			view.setVisibility(View.GONE);
		} else if (item.user != null
				&& item.user.getUserId() != AccountManager.getInstance().getUserId()) {

			view.setVisibility(View.VISIBLE);
			// Clears the flag on every item and sets it on the tapped one, so at most one bar
			// stays open after the refresh.
			for (ScreenShotFloatView.MessageItem messageItem : adapter.view.messages) {
				messageItem.actionVisible = false;

				if (messageItem.equals(item)) {
					messageItem.actionVisible = true;
				}
			}

			adapter.notifyDataSetChanged();
		}
	}
}
