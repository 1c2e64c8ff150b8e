/*
 * Runnable that restarts the room's stream by calling startStream when run.
 */
package com.galmeto.kkplugin.room;

class ChatRoomRefresher implements Runnable{
	final ChatRoom room;
	ChatRoomRefresher(ChatRoom room){this.room = room;}
	@Override
	public void run() {
		room.startStream();
	}	
}
