/*
 * Task run by the receiver's timer every minute; each run only writes a debug log line and uses
 * none of the receiver's state.
 */
package com.galmeto.game.room.util;

import com.galmeto.kkcommon.util.LogUtils2;

class RefreshTimerTask extends java.util.TimerTask{
	final GameAppStatusBroadcastReceiver receiver;
	
	RefreshTimerTask(GameAppStatusBroadcastReceiver receiver){
		this.receiver=receiver;
	}

	@Override
	public void run(){
		LogUtils2.debug("setHttpNewDynamicCount", "=========setHttpNewDynamicCount"
				+"mTimerRefreshTask");
	}
}// class
