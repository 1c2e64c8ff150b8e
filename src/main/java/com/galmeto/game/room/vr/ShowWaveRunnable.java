/*
 * Adds each wave view to its layout with the shared bottomParams, and skips a view that already
 * has a parent, so repeated posts never add it twice.
 */
package com.galmeto.game.room.vr;

class ShowWaveRunnable implements Runnable{
	final VRDialogController owner;
	ShowWaveRunnable(VRDialogController vRDialogController){
		owner = vRDialogController;
	}
	@Override
	public void run() {
		if( owner.leftWaveView.getParent() == null ){
			owner.layout.addView(owner.leftWaveView,owner.bottomParams);
		}
		if( owner.rightWaveView.getParent() == null ){
			owner.bottomLayout.addView(owner.rightWaveView,owner.bottomParams);
		}
	}
}
