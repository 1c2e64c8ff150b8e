/*
 * Touch callback for the popup manager that forwards touches to views under the popup while the
 * mic view is shown. It builds a MotionEvent at the given point. For points above the invite
 * popup, it offers the event to the mic view and then, if unhandled, to the room top bar when the
 * point is inside the bar. The return value says whether either view consumed it.
 */
package com.galmeto.meshow.room.UI.listeners;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galmeto.kkcommon.popup.PopupManager;
import com.galmeto.kkcommon.util.LogUtils2;

class TouchInterceptListener implements PopupManager.TouchCallback {
	final AbstractRoomFragment fragment;

	TouchInterceptListener(AbstractRoomFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressLint({"Recycle", "NewApi"})
	@Override
	public boolean onTouchEvent(int actionType, float x, float y) {
		boolean handle = false;
		LogUtils2.info(AbstractRoomFragment.TAG, "onTouchEvent:mRoomPopInterceptor " + x + "," + y);
		if (fragment.micViewManager != null && fragment.micViewManager.isShown()) {
			MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
					SystemClock.uptimeMillis(), actionType, x, y, 0);

			// Points at or below the invite popup's y are never forwarded. invitePop must be
			// non-null whenever the mic view is shown.
			if (y < fragment.invitePop.getY()) {
				handle = fragment.micViewManager.dispatchTouch(motionEvent);
				LogUtils2.info(AbstractRoomFragment.TAG, "roomTopBarManager:handl = " + handle);
				// The bounds are strict: with a top of 0 and a height of 100, y values from 1 to
				// 99 hit the bar, but 0 and 100 do not.
				if (!handle && fragment.roomTopBar.getVisibility() == View.VISIBLE && y > fragment.roomTopBar.getTop() && y < (fragment.roomTopBar.getTop() + fragment.roomTopBar.getHeight()) && x > fragment.roomTopBar.getLeft() && x < (fragment.roomTopBar.getLeft() + fragment.roomTopBar.getWidth())) {
					handle = fragment.roomTopBar.dispatchTouchEvent(motionEvent);
					LogUtils2.info(AbstractRoomFragment.TAG, "roomTopBarManager:handl = " + handle);
				}
			}
		}

		return handle;
	}
}
