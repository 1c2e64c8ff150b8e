/*
 * Suspends the chat list's auto-scroll as soon as the user drags it. It restores auto-scroll 5000
 * ms after scrolling comes to rest, by posting ResumeTranscriptRunnable on the adapter's handler.
 */
package com.galmeto.game.room.bang.vert;

import android.widget.AbsListView;
import android.widget.ListView;

class ChatScrollListener implements AbsListView.OnScrollListener {
	final ChatAdapter adapter;
	
	ChatScrollListener(ChatAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			adapter.handler.postDelayed(new ResumeTranscriptRunnable(this), 5000);
			break;

		case SCROLL_STATE_TOUCH_SCROLL:
			adapter.listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
