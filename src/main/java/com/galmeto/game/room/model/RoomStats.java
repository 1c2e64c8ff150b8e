/*
 * Holds an id, a room id, an anchor id and a ratio; only the id can be read back.
 */
package com.galmeto.game.room.model;

public class RoomStats {

	private long id;

	private long roomId;

	private long anchorId;

	private double ratio;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	public void setAnchorId(long anchorId) {
		this.anchorId = anchorId;
	}

	public void setRatio(double ratio) {
		this.ratio = ratio;
	}
}
