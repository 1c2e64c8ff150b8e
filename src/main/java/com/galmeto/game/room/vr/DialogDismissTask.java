/*
 * VRDialog.dismiss posts this Runnable so that performDismiss runs on the thread of the dialog's
 * handler.
 */
package com.galmeto.game.room.vr;

class DialogDismissTask implements Runnable{
	final VRDialog owner;
	
	DialogDismissTask(VRDialog vRDialog){
		owner = vRDialog;
	}
    @Override
    public void run() {
    	owner.performDismiss();
    }
}
