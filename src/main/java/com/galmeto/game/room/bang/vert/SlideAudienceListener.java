/*
 * Logs a "room_slideaudience" stats event when the list is flung; it has no other effect.
 */
package com.galmeto.game.room.bang.vert;

import android.view.MotionEvent;

import com.analytics.agent.StatsAgent;
import com.galmeto.game.room.widget.HorizontalListView;

class SlideAudienceListener implements HorizontalListView.OnFlingListener {
	
	final BangVertRoomFragment fragment;
	
	SlideAudienceListener(BangVertRoomFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onFling(MotionEvent e1, MotionEvent e2) {
		if (e1 != null && e2 != null) {
			// Only flings ending left of where they started count: from X 300 to X 120 gives 180,
			// which is above 0, while rightward or zero-distance flings are skipped.
			if (e1.getX() - e2.getX() > 0) {
				StatsAgent.onEvent(fragment.getRoom(), "room_slideaudience");
			}
		}
	}
}
