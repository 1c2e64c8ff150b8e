/*
 * Restores always-scroll transcript mode once the delay after scrolling stops has passed, so the
 * chat list again follows new lines.
 */
package com.galmeto.game.room.bang.vert;

import android.widget.ListView;

class ResumeTranscriptRunnable implements Runnable {
	final ChatScrollListener owner;
	
	ResumeTranscriptRunnable(ChatScrollListener owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.adapter.listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
	}
}
