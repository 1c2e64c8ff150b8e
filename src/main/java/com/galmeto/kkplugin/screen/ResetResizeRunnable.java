/*
 * Clears ResizeTouchListener's resizing flag; it is posted 100 ms after a resize step so that
 * resizing can resume.
 */
package com.galmeto.kkplugin.screen;

class ResetResizeRunnable implements Runnable {
	final ResizeTouchListener listener;

	ResetResizeRunnable(ResizeTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		this.listener.resizing = false;
	}
}
