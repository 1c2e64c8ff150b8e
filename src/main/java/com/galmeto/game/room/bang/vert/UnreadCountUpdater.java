/*
 * Updates the IM badge: a number when count is positive, otherwise a dot when dotCount is
 * positive, otherwise neither.
 */
package com.galmeto.game.room.bang.vert;

import android.view.View;

class UnreadCountUpdater implements Runnable {

	final UnreadCountListener owner;
	final int count, dotCount;
	
	UnreadCountUpdater(UnreadCountListener owner, int count, int dotCount){
		this.owner = owner;
		this.count = count;
		this.dotCount = dotCount;
	}
	
	@Override
	public void run() {
		if (count > 0) {
			owner.fragment.imNumberText.setVisibility(View.VISIBLE);
			// Counts above 99 are shown as "..."; for example, 150 shows "..." and 99 shows "99".
			String text = count > 99 ? "..." : String.valueOf(count);
			owner.fragment.imNumberText.setText(text);
			// The number takes precedence over the dot, which is hidden whenever count is
			// positive.
			owner.fragment.imPointView.setVisibility(View.GONE);
		} else if (dotCount > 0) {
			owner.fragment.imNumberText.setVisibility(View.GONE);
			owner.fragment.imPointView.setVisibility(View.VISIBLE);
		} else{
			owner.fragment.imNumberText.setVisibility(View.GONE);
			owner.fragment.imPointView.setVisibility(View.GONE);
		}
	}
}
