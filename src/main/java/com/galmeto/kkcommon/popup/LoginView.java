/*
 * Popup content contract for a login view, adding setters for the login and quick-register click
 * listeners.
 */
package com.galmeto.kkcommon.popup;

import android.view.View;

public interface LoginView extends PopupContent {

	public void setOnLoginClickListener(View.OnClickListener listener);

	public void setOnQuickRegisterClickListener(View.OnClickListener listener);

}
