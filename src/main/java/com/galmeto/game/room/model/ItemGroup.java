/*
 * A group record with an id, a name, a count and a list of RoomNode items; it has setters only.
 */
package com.galmeto.game.room.model;

import com.galmeto.kkcommon.struct.RoomNode;

import java.util.ArrayList;

public class ItemGroup {

	private int id;
	private String name;
	private int count;
	private ArrayList<RoomNode> items;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setItems(ArrayList<RoomNode> items) {
		this.items = items;
	}
}
