/*
 * Image chat message of type 22 with thumbnail, large and original URLs, a display size, and an
 * app source value that doubles as the CountHolder count. getBodyXml writes the URLs and size, and
 * fromMap reads them back and rescales the size for display. LocalPictureMessage reuses the
 * protected originalUrl, width and height.
 */
package com.galmeto.kkcommon.event.model;

import android.text.TextUtils;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.UserSettings;

import java.util.Map;

import org.jivesoftware.smack.util.StringUtils;

public class PictureMessage extends ChatMessage implements CountHolder {

	private String thumbUrl;
	private String largeUrl;
	protected String originalUrl;
	protected int width, height;
	private int appSource;

	public PictureMessage(){
		
	}
	
	/**
	 * Copies the base fields through ChatMessage, then the URLs, the size, and appSource, which is
	 * read through getCount.
	 */
	public PictureMessage(PictureMessage msg) {
		super(msg);
		if(msg != null){
			this.largeUrl = msg.getLargeUrl();
			this.originalUrl = msg.getOriginalUrl();
			this.thumbUrl = msg.getThumbUrl();
			this.appSource = msg.getCount();
			this.width = msg.getWidth();
			this.height = msg.getHeight();
		}
	}
	
	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getLargeUrl() {
		return largeUrl;
	}

	public void setLargeUrl(String largeUrl) {
		this.largeUrl = largeUrl;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}
	
	@Override
	public int getMsgType() {
		return 22;
	}

	@Override
	public String getBodyXml() {
		StringBuilder sb = new StringBuilder();
		sb.append("<thumburl>" + StringUtils.escapeForXML(thumbUrl) + "</thumburl>");
		// largeurl is omitted when unset, while thumburl and originalurl are always written.
		if(largeUrl != null)
			sb.append("<largeurl>" + StringUtils.escapeForXML(largeUrl) + "</largeurl>");
		sb.append("<width>" + width + "</width>");
		sb.append("<height>" + height + "</height>");
		sb.append("<originalurl>" + StringUtils.escapeForXML(originalUrl) + "</originalurl>");
		return sb.toString();
	}

	@Override
	public void fromMap(Map<String, String> map) {
		this.thumbUrl = map.get("thumburl");
		this.largeUrl = map.get("largeurl");
		this.originalUrl = map.get("originalurl");
		String widthString = map.get("width");
		if(!TextUtils.isEmpty(widthString))
			width = Integer.parseInt(widthString);
		String heightString = map.get("height");
		if(!TextUtils.isEmpty(heightString))
			height = Integer.parseInt(heightString);
		// fit the longer side to maxWidth, keeping the aspect ratio
		if(width > 0 && height > 0){
			// With a scaleFactor of 3.0, maxWidth is (int)(1.5 * 200) = 300. A 600x400 picture
			// becomes 300x200 and a 400x800 one becomes 150x300. Smaller pictures are enlarged the
			// same way, equal sides take the width branch, and nothing changes unless both sides
			// are positive.
			int maxWidth = (int) (AppStorage.scaleFactor / 2.0F * 200.0F);
			if(width >= height){
				float scale = (float) maxWidth / width;
				width = maxWidth;
				height = (int) (height * scale);
			}else{
				float scale = (float) maxWidth / height;
				height = maxWidth;
				width = (int) (width * scale);
			}
		}
	}

	/**
	 * Count and appSource are one field, so setCount overwrites the app source.
	 */
	@Override
	public void setCount(int count) {
		appSource = count;
	}

	@Override
	public int getCount() {
		return appSource;
	}
	
	@Override
	public String toString() {
		if (getSendTime() == UserSettings.getInstance().getUserId())
			return thumbUrl + "right";
		else
			return thumbUrl + "left";
	}

}
