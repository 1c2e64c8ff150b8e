/*
 * Asks the media scanner to index the file named by msg.obj's string form, for every message
 * whatever its what code; obj must be non-null.
 */
package com.galmeto.meshow.main;

import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Message;

class MediaScanHandler extends Handler {
	final PhotoDialog.PhotoPagerAdapter adapter;
	
	MediaScanHandler(PhotoDialog.PhotoPagerAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		MediaScannerConnection.scanFile(adapter.context,
				new String[] { msg.obj.toString() }, null, null);
	}
}
