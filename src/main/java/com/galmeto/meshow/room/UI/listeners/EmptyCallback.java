/*
 * Live list change callback that keeps the fragment reference but takes no action when the list
 * changes.
 */
package com.galmeto.meshow.room.UI.listeners;

class EmptyCallback implements MicListView.LiveListChangeListener {
	final AbstractRoomFragment fragment;

	EmptyCallback(AbstractRoomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLiveListChanged() {
	}
}
