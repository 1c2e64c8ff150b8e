/*
 * Holds one room mode and level pair, set through the two setters; nothing here checks the values.
 */
package com.galmeto.kkplugin.model;

/**
 * One entry of the live-mode limit list: the room mode and the level it needs.
 */
public class LiveModeLimit {
	private int roomMode;
	private int level;

	public void setRoomMode(int roomMode) {
		this.roomMode = roomMode;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
