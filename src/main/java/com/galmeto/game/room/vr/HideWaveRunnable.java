/*
 * Removes the two radio wave views from their layouts. It returns early when either view was never
 * created, as happens before any setRadioWaveState call.
 */
package com.galmeto.game.room.vr;

class HideWaveRunnable implements Runnable{
	final VRDialogController owner;
	
	HideWaveRunnable(VRDialogController vRDialogController){
		owner = vRDialogController;
	}
	@Override
	public void run()
	{
		if( owner.leftWaveView == null || owner.rightWaveView == null ) return;
		owner.layout.removeView(owner.leftWaveView);
		owner.bottomLayout.removeView(owner.rightWaveView);
	}
}
