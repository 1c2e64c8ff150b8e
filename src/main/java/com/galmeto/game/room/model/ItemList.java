/*
 * A titled list with an id and a count that keeps its own RoomNode list, which setItems replaces
 * in place.
 */
package com.galmeto.game.room.model;

import com.galmeto.kkcommon.struct.RoomNode;

import java.util.ArrayList;

public class ItemList {
	private long id;
	private String title;
	private int count;
	private ArrayList<RoomNode> items = new ArrayList<RoomNode>();

	public void setId(long id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * The new items are copied into the existing list, not adopted. If the argument is the list
	 * returned by getItems, clear empties it first and the result is empty.
	 */
	public void setItems(ArrayList<RoomNode> items) {
		if (this.items != null)
			this.items.clear();
		this.items.addAll(items);
	}

	public ArrayList<RoomNode> getItems() {
		return items;
	}
}
