/*
 * Declares callbacks for refresh, close and visibility changes, the last offered with or without a
 * Context.
 */
package com.galmeto.kkplugin.room;

import android.content.Context;

public interface RoomPosterCallback {
	public void onRefresh();

	public void onClose();

	public void onVisibilityChanged(boolean isOpen);
	public void onVisibilityChangedWithContext(boolean isOpen, Context context);
}
