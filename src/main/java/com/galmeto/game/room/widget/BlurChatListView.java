/*
 * A ListView whose bottom fading edge has zero strength, so when fading edges are enabled only the
 * top edge fades.
 */
package com.galmeto.game.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class BlurChatListView extends ListView {
	public BlurChatListView(Context context) {
		super(context);
	}

	public BlurChatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BlurChatListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected float getBottomFadingEdgeStrength() {
		return 0.0f;
	}
}
