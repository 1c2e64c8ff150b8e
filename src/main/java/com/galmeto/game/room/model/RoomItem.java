/*
 * A room entry with id, name, code, alias, type, a LevelNode payload and an optional group.
 * Equality and hashing use only id. getDisplayName puts the group's title in front of the alias
 * when a group is set.
 */
package com.galmeto.game.room.model;

import com.galmeto.kkcommon.struct.LevelNode;

public class RoomItem{

	private long id;
	private String name;
	private long code;
	private String alias;
	private RoomGroup group;
	private short type;
	private LevelNode payload;
	
	public void setGroup(RoomGroup group){
		this.group = group;
	}
	
	public LevelNode getPayload() {
		return payload;
	}

	public void setPayload(LevelNode payload) {
		this.payload = payload;
	}
	
	public short getType() {
		return type;
	}

	public void setType(short type) {
		this.type = type;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getCode() {
		return code;
	}

	public void setCode(long code) {
		this.code = code;
	}
	
	/**
	 * With a group, the title is prefixed without a separator: title "A" and alias "12" give
	 * "A12". Without a group, the alias is returned as-is.
	 */
	public String getDisplayName(){
		return group == null? alias : (group.getTitle() + alias);
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
	
	
	/**
	 * Only id is compared, and the exact class must match, so a RoomItem and an IndexedRoomItem
	 * with the same id are not equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		RoomItem tmp = (RoomItem)o;
		
		if (id != tmp.id) return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into an int by XORing its high and low halves, so equal ids always
		// give equal hashes.
		return (int) (id ^ (id >>> 32));
	}
}
