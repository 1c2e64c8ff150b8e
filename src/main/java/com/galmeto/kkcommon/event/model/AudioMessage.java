/*
 * Voice chat message of type 23 with an audio URL and a duration. The copy constructor duplicates
 * the base fields through ChatMessage, then these fields and the count. Only the URL and duration
 * go into the XML body and come back through fromMap, so a count set through CountHolder stays in
 * memory.
 */
package com.galmeto.kkcommon.event.model;

import android.text.TextUtils;

import java.util.Map;

import org.jivesoftware.smack.util.StringUtils;

public class AudioMessage extends ChatMessage implements CountHolder {

	private String audioUrl;
	private long duration;
	private int count;
	
	public AudioMessage(){
		
	}
	
	public AudioMessage(AudioMessage msg) {
		super(msg);
		
		if (msg != null) {
			audioUrl = msg.getAudioUrl();
			duration = msg.getDuration();
			count = msg.getCount();
		}
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String url) {
		this.audioUrl = url;
	}
	
	@Override
	public int getMsgType() {
		return 23;
	}

	@Override
	public String toString() {
		return "[ChatAudioMessage:" + getSortTime() + "]";
	}

	@Override
	public String getBodyXml() {
		StringBuilder sb = new StringBuilder();
		sb.append("<audiourl>" + StringUtils.escapeForXML(audioUrl) + "</audiourl>");
		sb.append("<duration>" + duration + "</duration>");
		return sb.toString();
	}

	@Override
	public void fromMap(Map<String, String> map) {
		this.audioUrl = map.get("audiourl");
		String duration = map.get("duration");
		// A missing or non-numeric duration leaves the previous value, which is 0 for a new
		// message.
		if(!TextUtils.isEmpty(duration)){
			try {
				this.duration = Long.parseLong(duration);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public int getCount() {
		return count;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

}
