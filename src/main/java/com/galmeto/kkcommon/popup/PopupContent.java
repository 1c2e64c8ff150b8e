/*
 * Contract that popup content implements so PopupManager can build, place, style and later release
 * its PopupWindow.
 */
package com.galmeto.kkcommon.popup;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface PopupContent {

	View getView();
	int getWidth();
	int getHeight();
	int getAnimationStyle();
	int getX();
	int getY();
	Drawable getBackground();
	boolean getOutsideTouchable();
	void release();
}
