/*
 * Holds one animation's settings from its XML description together with the ordered PNG frame
 * paths found beside it. Most setters silently ignore invalid input (null name, negative id,
 * non-positive duration, width or height) and keep the previous value, which starts as 0 or null.
 * setFrames derives the per-frame interval from the duration already stored, so setDuration must
 * be called first.
 */
package com.galmeto.kkplugin.room.animation;

import java.util.ArrayList;

public class AnimationData {
	private String name;
	private int id;
	private int horiOffset;
	private int vertOffset;
	private int orgWidth;
	private int orgHeight;
	private int duration;
	private ArrayList<String> frames = new ArrayList<String>();
	private float sizeRate;
	
	/**
	 * Fixed at 96, with frameRateLimit one below at 95; no setter changes either value.
	 */
	private int frameRate = 48 * 2; 
	private int frameRateLimit = frameRate - 1;
	
	private int frameInterval; 
	
	public void setName(String name) {
		if (name != null) {
			this.name = name;
		}
	}
	
	public void setId(int id) {
		if (id >= 0) {
			this.id = id;
		}
	}
	
	public int getId() {
		return this.id;
	}
	
	public void setDuration(int duration) {
		if (duration > 0) {
			this.duration = duration;
		}
	}
	
	public void setFrames(ArrayList<String> frames) {
		if (frames == null || frames.size() == 0) {
			return;
		}
		
		this.frames.addAll(frames);
		// The interval is the duration times 1000 spread over every frame held so far. For
		// example, duration 2 with 10 frames gives 2000 / 10.0 = 200. Frames accumulate, so a
		// second call recomputes the interval over the combined list.
		frameInterval = (int) (1000 * duration / (1.0f * this.frames.size()));
	}

	public int getFrameCount() {
		return this.frames.size();
	}
	
	public String getFrame(int i) {
		if (i < 0 || i >= frames.size()) {
			return null;
		} else {
			return frames.get(i);
		}
	}
	
	
	public int getFrameInterval() {
		return this.frameInterval;
	}
	
	public int getFrameRate() {
		return this.frameRate;
	}
	
	
	public int getFrameRateLimit() {
		return this.frameRateLimit;
	}

	public void setVertOffset(int offset) {
		this.vertOffset = offset;
	}
	
	public int getVertOffset() {
		return this.vertOffset;
	}
	
	public void setHoriOffset(int offset) {
		this.horiOffset = offset;
	}
	
	public int getHoriOffset() {
		return this.horiOffset;
	}
	
	
	public void setOrgWidth(int width) {
		if (width > 0) {
			this.orgWidth = width;
		}
	}
	
	public int getOrgWidth() {
		return this.orgWidth;
	}
	
	public void setOrgHeight(int height) {
		if (height > 0) {
			this.orgHeight= height;
		}
	}

	public int getOrgHeight() {
		return this.orgHeight;
	}
	
	public void setSizeRate(float rate) {
		// The negated comparison accepts only values above 1.0, and NaN; anything else keeps the
		// previous rate, which starts at 0.
		if (!(rate <= 1.0f)) {
			this.sizeRate = rate;
		}
	}
	
	public float getSizeRate() {
		return this.sizeRate;
	}
		
}
