/*
 * Holds one gift entry with its counts, media URLs, position and selection flag. Equality compares
 * only name, type, id and giftName, so gifts that differ in count, URLs or selection still compare
 * equal. initialCount keeps the count given at construction while count may change independently.
 */
package com.galmeto.game.room.mode;

public class PlayGift {

	public String portal;
	public long id;
	
	public String name;
	
	public String giftName;
	
	public int count;
	
	public String fileUrl;
	
	public String imageUrl;
	
	/**
	 * Stays -1 until a position is assigned.
	 */
	public int position = -1;
	public int type;
	/**
	 * Starts equal to count; setInitialCount can replace it.
	 */
	private int initialCount;
	public boolean selected;
	public PlayGift(String portal, String name, long id, int count,
			String imgUrl, String giftName, String fileUrl, int t) 
	{
		super();
		this.portal = portal;
		this.name = name;
		this.id = id;
		this.initialCount = count;
		this.count = count;
		this.imageUrl = imgUrl;
		this.giftName = giftName;
		this.fileUrl = fileUrl;
		type = t;
	}
	@Override
	public String toString() {
		return "PlayGift{" +
				"fPortital='" + portal + '\'' +
				", fName='" + name + '\'' +
				", fId=" + id +
				", count=" + count +
				", giftName='" + giftName + '\'' +
				'}';
	}
	@Override
	public boolean equals(Object obj) 
	{
		// ret starts true and each mismatching field below sets it to false; every field is
		// checked rather than returning early.
		boolean ret = true;
		if (this == obj)
		{
			ret = true;
		}
		else if (obj == null)
		{
			ret = false;
		}
		else if (getClass() != obj.getClass())
		{
			ret = false;
		}
		else
		{
			PlayGift other = (PlayGift) obj;
			// Two null names count as equal; a null name against a non-null one does not.
			if (name == null)
			{
				if (other.name != null)
				{
					ret = false;
				}
			}
			else if (!name.equals(other.name))
			{
				ret = false;
			}
			
			if(type != other.type)
			{
				ret = false;
			}
		
			if (id != other.id) 
			{
				ret = false;
			}
			
			if (giftName == null) 
			{
				if (other.giftName != null)
				{
					ret = false;
				}
			} 
			else if (!giftName.equals(other.giftName)) 
			{
				ret = false;
			}
		}
		return ret;
	}
	public int getInitialCount() {
		return initialCount;
	}
	public void setInitialCount(int initialCount) {
		this.initialCount = initialCount;
	}
	
}
