/*
 * Holds a status code and a message, set through setters only.
 */
package com.galmeto.game.room.model;

public class StatusInfo {

	private int code;
	private String message;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
