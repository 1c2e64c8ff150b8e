/*
 * The toast methods post this with a delay; it removes the current charge pair and clears
 * guideShowing, so the next toast starts fresh.
 */
package com.galmeto.game.room.vr;

class HideGuideRunnable implements Runnable{
	final VRDialogController owner;
	HideGuideRunnable(VRDialogController vRDialogController){
		owner = vRDialogController;
	}
	@Override
	public void run() {
		owner.dismissChargeDialogs();
		owner.guideShowing = false;
	}
}
