/*
 * Writes a viewer count to the count label when the float view's handler runs it.
 */
package com.galmeto.kkplugin.screen;

class SetCountRunnable implements Runnable {
	final ScreenShotFloatView view;
	final int count;

	SetCountRunnable(ScreenShotFloatView view, int count) {
		this.view = view;
		this.count = count;
	}

	/**
	 * 12345 shows as 1.2w and 9999 as 9999; %.1f uses the default locale's decimal mark.
	 */
	@Override
	public void run() {
		// 超过9999时以万(w)为单位显示
		if (count > 9999) {
			view.numberText.setText(String.format("%.1f", ((float) count) / 10000) + "w");
		} else {
			view.numberText.setText(count + "");
		}
	}
}
