/*
 * A TimerTask whose ticks arrive on the Timer thread and are posted to the controller's handler,
 * so the seconds counter, starting at 10, is read and changed only there.
 */
package com.galmeto.game.room.vr;

import android.widget.TextView;

import java.util.TimerTask;

class CountdownTask extends TimerTask{
	final VRDialogController owner;
	final TextView textView;
	int seconds = 10;
	
	CountdownTask(VRDialogController vRDialogController,final TextView tv){
		owner = vRDialogController;
		textView = tv;
	}
	
	@Override
	public void run() {
		owner.handler.post(new CountdownUpdateRunnable(this));
	}
}
