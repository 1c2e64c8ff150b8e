/*
 * Logs each touch and passes it to the vertical slip handler.
 */
package com.galmeto.game.room.bang.controls;

import android.view.MotionEvent;
import android.view.View;

import com.galmeto.game.room.bang.vert.VerticalSlipTouchHandler;
import com.galmeto.kkcommon.util.LogUtils2;

class PanelTouchListener implements View.OnTouchListener {
	final BangHoriRoomBase host;
	final VerticalSlipTouchHandler handler;
	PanelTouchListener(BangHoriRoomBase host, VerticalSlipTouchHandler handler) {
		this.host = host;
		this.handler = handler;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		LogUtils2.verbose(BangHoriRoomBase.TAG4, "onTouch");
		handler.onTouch(view, motionEvent);
		// Returning false leaves the event unconsumed, so Android still hands it to the view's own
		// onTouchEvent and click handling.
		return false;
	}
}
