/*
 * Background loop that, every three seconds, broadcasts whether the app is in the foreground, as
 * judged by the owning service.
 */
package com.galmeto.game.room.util;

import android.content.Intent;

class AppStatusPollThread extends Thread{
	final GameAppStatusService service;
	
	AppStatusPollThread(GameAppStatusService service){
		this.service=service;
	}

	@Override
	public void run(){
		try {
			// The loop has no exit condition; only an exception, such as an interrupt during
			// sleep, ends the thread.
			while (true) {
				Thread.sleep(3000);
				Intent intent = new Intent("com.galmeto.game.room.util.Game.AppStatusBroadscast");
				intent.putExtra("isForeground", service.isAppForeground());
				service.sendBroadcast(intent);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
}//class
