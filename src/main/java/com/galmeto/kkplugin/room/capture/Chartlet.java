/*
 * Read-only description of a face sticker. The getters expose fields filled elsewhere. getItem
 * gives the frame at an index or null outside the list, so a caller can step through frames up to
 * getItemCount.
 */
package com.galmeto.kkplugin.room.capture;

import com.galmeto.kkplugin.room.animation.AnimationData;

import java.util.ArrayList;

/**
 * A face sticker: its items, shown one after another for duration ms each, and how an item is
 * placed on the face: between the two face-outline points firstIndex and secondIndex, stretched by
 * scale, with width ratio and offsets measured against baseValue.
 */
public class Chartlet {
	private final ArrayList<AnimationData> items = new ArrayList<AnimationData>();
	private long duration;
	private int firstIndex;
	private int secondIndex;
	private float scale;
	private float ratio;
	private int baseValue;
	private float offsetRatio;
	private int offset;

	public AnimationData getItem(int index) {
		// Returns null instead of throwing: with 3 items, both getItem(3) and getItem(-1) are
		// null.
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	public int getItemCount() {
		return items.size();
	}

	public long getDuration() {
		return duration;
	}

	public int getFirstIndex() {
		return firstIndex;
	}

	public int getSecondIndex() {
		return secondIndex;
	}

	public float getScale() {
		return scale;
	}

	public float getRatio() {
		return ratio;
	}

	public int getBaseValue() {
		return baseValue;
	}

	public float getOffsetRatio() {
		return offsetRatio;
	}

	public int getOffset() {
		return offset;
	}
}
