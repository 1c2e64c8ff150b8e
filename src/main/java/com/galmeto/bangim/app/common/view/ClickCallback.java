/*
 * Callback with a single no-argument click hook for callers to implement.
 */
package com.galmeto.bangim.app.common.view;

public interface ClickCallback {
	void onClick();
}
