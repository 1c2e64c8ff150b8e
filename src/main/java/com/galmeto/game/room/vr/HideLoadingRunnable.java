/*
 * A delayed callback that ends the loading display when no progress update arrives within six
 * seconds.
 */
package com.galmeto.game.room.vr;

class HideLoadingRunnable implements Runnable{
	final VRDialogController owner;
	
	HideLoadingRunnable(VRDialogController vRDialogController){
		owner = vRDialogController;
	}
	
	@Override
	public void run() {
		owner.hideLoading();
	}
};
