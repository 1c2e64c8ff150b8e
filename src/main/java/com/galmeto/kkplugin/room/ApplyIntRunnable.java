/*
 * Runnable that, when run, shows the room poster view's loading progress using the stored value i.
 */
package com.galmeto.kkplugin.room;

class ApplyIntRunnable implements Runnable{
	final ChatRoom room;
	final int i;
	ApplyIntRunnable(ChatRoom room, int i){this.room = room; this.i = i;}
	@Override
	public void run() {
		room.posterView.showLoadingProgress(i);
	}
}
