/*
 * Supplies PopupContent defaults that subclasses may override: a content-wrapping height and a
 * position at x 0, y 0.
 */
package com.galmeto.kkplugin.room.panel;

import android.view.ViewGroup;

import com.galmeto.kkcommon.popup.PopupContent;

public abstract class BasePopup implements PopupContent {

	@Override
	public int getHeight() {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	@Override
	public int getX() {
		return 0;	
	}

	@Override
	public int getY() {
		return 0;
	}
}
