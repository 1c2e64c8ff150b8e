/*
 * Downloads a marquee item's thumbnail on a background-priority thread and decodes and scales it
 * into owner.iconBitmap. Under owner.lock it then resets the item's rendered bitmap, texture id
 * and buffers. After releasing the lock it reports the new width to the renderer. A failed
 * download, a null bitmap or an OutOfMemoryError is logged and skips the renderer callback.
 */
package com.galmeto.game.room;

import android.graphics.BitmapFactory;

import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

class ThumbDownloadTask implements Runnable {
	final HornMarqueeItem owner;
	final String url;
	final String filePath;

	ThumbDownloadTask(HornMarqueeItem owner, String url, String filePath) {
		this.owner = owner;
		this.url = url;
		this.filePath = filePath;
	}

	@Override
	public void run() {
		int length = 0;
		LogUtils2.verbose(owner.tag, "downloadThumb run");
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		int errorCode = CommonUtils.downloadFile(url, filePath);
		// downloadFile returns 0 on success; any other code is logged with the URL.
		if (errorCode == 0) {
			try {
				owner.iconBitmap = owner.scaleBitmap(BitmapFactory.decodeFile(filePath));
				if (owner.iconBitmap != null) {
					synchronized (owner.lock) {
						// The old rendered bitmap is recycled to free its pixels before the
						// reference is dropped, but only if it exists and is not already recycled.
						if (null != owner.renderedBitmap && !owner.renderedBitmap.isRecycled()) {
							owner.renderedBitmap.recycle();
						}
						owner.renderedBitmap = null;
						owner.reset();
						// A texture id of 0 or less means no texture is held, so the buffers are
						// cleared only when one exists.
						if (owner.textureId > 0) {
							owner.textureId = 0;
							if (null != owner.vertexBuffer)
								owner.vertexBuffer.clear();
							if (null != owner.texCoordBuffer)
								owner.texCoordBuffer.clear();
							if (null != owner.indexBuffer)
								owner.indexBuffer.clear();
						}
						if (null != owner.iconBitmap) {
							length = owner.iconBitmap.getWidth();
						}
					}
					// The width is read inside the lock but reported after it is released, so the
					// renderer callback runs without holding owner.lock.
					if (null != owner.renderer) {
						owner.renderer.onItemMeasured(owner, length);
					}
				} else {
					LogUtils2.error(owner.tag, "decodeFile:" + filePath
							+ " no OOM but bitmap null");
				}
			} catch (OutOfMemoryError oom) {
				oom.printStackTrace();
				LogUtils2.error(owner.tag, "OutOfMemoryError " + oom.getMessage());
			}
		} else {
			LogUtils2.error(owner.tag, "downloadFile failed:" + errorCode + " " + url);
		}
	}
}
