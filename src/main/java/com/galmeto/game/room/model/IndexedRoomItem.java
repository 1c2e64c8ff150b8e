/*
 * A RoomItem that also carries an int position index.
 */
package com.galmeto.game.room.model;

public class IndexedRoomItem extends RoomItem{
	
	private int index;
	
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
