/*
 * Holds an app and a Context; run only calls EmoManager.getDynamicInstance and then
 * getStaticInstance with the stored context, discarding both results.
 */
package com.galmeto.meshow;

import android.content.Context;

import com.galmeto.kkcommon.room.chat.EmoManager;

class AppInitTask implements Runnable {
	final MeshowApp app;
	final Context context;

	AppInitTask(MeshowApp app, Context context) {
		this.app = app;
		this.context = context;
	}

	public void run() {
		EmoManager.getDynamicInstance(context);
		EmoManager.getStaticInstance(context);
	}
}
