/*
 * Popup content contract for a bind-phone view, adding setters for the bind and close click
 * listeners.
 */
package com.galmeto.kkcommon.popup;

import android.view.View;

public interface BindPhoneView extends PopupContent {
	public void setOnBindClickListener(View.OnClickListener listener);
	
	public void setCloseClickListener(View.OnClickListener listener);
}
