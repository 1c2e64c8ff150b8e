/*
 * Runnable posted by HeartFlowController.postStart that passes its stored count to the controller
 * layout's addHeart.
 */
package com.galmeto.game.room;

class FlowStartRunnable implements Runnable {
	final HeartFlowController controller;
	final int count;

	FlowStartRunnable(HeartFlowController controller,int count) {
		this.controller = controller;
		this.count = count;
	}

	@Override
	public void run() {
		controller.layout.addHeart(count);
	}
}
