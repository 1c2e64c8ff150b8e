package com.galmeto.game.room;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Each case re-posts its own message (2 only with a nonzero interval), so loops 1, 2 and 4 run
 * until reset removes them.
 */
class HeartFlowHandler extends Handler {
	final HeartFlowController controller;
	HeartFlowHandler(HeartFlowController controller, Looper looper) {
		super(looper);
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			controller.layout.updateSize();
			break;
		case 1:
			// Ticks keep being scheduled while paused; only the heart itself is skipped.
			if(!controller.paused&&controller.heartRate > 0)
				controller.layout.addHeart(controller.randomColor());
			int delay = controller.nextDelay();
			if (delay > 0)
				controller.handler.sendEmptyMessageDelayed(1, delay);
			else
				controller.handler.sendEmptyMessageDelayed(1, 1000);
			break;
		case 2:
			controller.updateRate();
			// The next rate change waits for the interval just rolled; an intervalMillis of 0 (zero
			// combo) posts none, as loop 1 asks for one through nextDelay on each tick.
			if (controller.intervalMillis > 0)
				controller.handler.sendEmptyMessageDelayed(2, controller.intervalMillis);
			break;
		case 4:
			controller.paused=!controller.paused;
			controller.handler.sendEmptyMessageDelayed(4, controller.nextToggleDelay());
			break;
		}
	}
}
