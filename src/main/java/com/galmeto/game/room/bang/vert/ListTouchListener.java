/*
 * Feeds list touches to the panel's swipe detector and returns false, so the list still scrolls
 * and handles item clicks while swipes are detected.
 */
package com.galmeto.game.room.bang.vert;

import android.view.MotionEvent;
import android.view.View;

import com.galmeto.game.room.SwipeGestureListener;

class ListTouchListener implements View.OnTouchListener {
	final UserListPanel owner;
	final SwipeGestureListener swipeListener;
	
	ListTouchListener(UserListPanel owner, SwipeGestureListener swipeListener){
		this.owner = owner;
		this.swipeListener = swipeListener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		swipeListener.getDetector().onTouchEvent(event);
		return false;
	}
}
