/*
 * Queue task type for BitmapCacher: each queued Integer is a list index that executeTask decodes
 * through the cacher's decoder, reading and writing the cacher's package-private fields directly.
 */
package com.galmeto.meshow.main.mynamecard;

import android.graphics.Bitmap;
import android.os.Message;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.util.TaskQueueThread;

class BitmapDecodeTask extends TaskQueueThread<Integer> {


	final BitmapCacher cacher;

	BitmapDecodeTask(BitmapCacher cacher) {
		super();
		this.cacher = cacher;
	}

	@Override
	public void onTaskCompleted(Integer task) {
		onDecoded(task);
	}

	@Override
	public void executeTask(Integer task) {
		decodeAt(task);
	}

	public void decodeAt(Integer idx) {
		// Set before decoding. If removeCacheWhenPhotoDeleted resets it meanwhile, the index may
		// now belong to another photo, so the bitmap is recycled instead of cached.
		cacher.pendingIdx = idx;
		if(idx < cacher.firstIdx || idx > cacher.lastIdx){
			LogUtils2.error("BitmapCacher", "decode bitmap at " + idx + " but it has scroll out:" + cacher.firstIdx + "->" + cacher.lastIdx);
			return;
		}
		if (cacher.decoder == null) {
			LogUtils2.error("BitmapCacher", "decode bmp but mDecoder null");
			return;
		}
		
		Bitmap decodedBmp = cacher.decoder.decodeBitmap(idx);

		if(cacher.pendingIdx != idx){
			if(decodedBmp != null && !decodedBmp.isRecycled())
			decodedBmp.recycle();
			return;
		}
		// A null result, such as for a file still downloading, is only logged and posts no
		// message.
		if(decodedBmp != null){
			cacher.bitmapCache.put(idx,decodedBmp);
			
			Message msg = cacher.handler.obtainMessage(1);
			msg.arg1 = idx;
			cacher.handler.sendMessage(msg);
		}else{
			LogUtils2.error("BitmapCacher","decode bitmap at " + idx + " but failed:" + cacher.firstIdx + "->" + cacher.lastIdx);
			
		}
		
	}
	
	/**
	 * Completion does nothing; results reach the view through the cacher's handler.
	 */
	public void onDecoded(Integer idx) {
		
		
	}
}
