/*
 * Serializable value holder for a room post: content text, a color kept as a string, an integer
 * type and a mobile URL, with plain getters and setters.
 */
package com.galmeto.meshow.room.chat;

import java.io.Serializable;

public class RoomPost implements Serializable{
	
    private String content; 
	
	private String color;
    
    private int type; 
    
    private String mobileUrl;
    
    @Override
    public String toString(){
        String string = "RoomPost:[content=" + content + 
        					",color = " + color + 
        					",type=" + type + 
        					",mobileUrl=" + mobileUrl + "]";
        return string;
    }

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMobileUrl() {
		return mobileUrl;
	}

	public void setMobileUrl(String mobileUrl) {
		this.mobileUrl = mobileUrl;
	}
}
