/*
 * Holds the StreamMode enum of three stream modes; it extends RoomBase.
 */
package com.galmeto.game.room.model;

public class StreamModes extends RoomBase{

	public enum StreamMode{
		CDN_NEED_GET, 
		CDN_HAVE, 
		API};
		
	public StreamModes(){
		super();
	
	}
}
