/*
 * A titled group of IndexedRoomItem entries with an owner item, a selected item and its own index.
 * addItem keeps the list free of duplicates by item id.
 */
package com.galmeto.game.room.model;

import java.util.ArrayList;
import java.util.List;

public class RoomGroup{

	private String title;
	private IndexedRoomItem selected;
	private RoomItem owner;
	private List<IndexedRoomItem> items = new ArrayList<IndexedRoomItem>();
	private int index;

	public RoomItem getOwner() {
		return owner;
	}

	public void setOwner(RoomItem owner) {
		this.owner = owner;
	}

	public IndexedRoomItem getSelected() {
		return selected;
	}

	public void setSelected(IndexedRoomItem selected) {
		this.selected = selected;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<IndexedRoomItem> getItems() {
		return items;
	}
	
	/**
	 * contains uses RoomItem.equals, which compares ids, so a second item with an id already in
	 * the list is skipped even when its other fields differ.
	 */
	public void addItem(IndexedRoomItem item){
		if(!items.contains(item)){
			items.add(item);
		}
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	public int getIndex(){
		return index;
	}
	
}
