/*
 * Keeps decoded bitmaps for a sliding window of list indices, firstIdx..lastIdx, and hands them to
 * a BitmapDecoder. prepareDecode moves the window: it recycles bitmaps that fall out and queues
 * each newly entered, uncached index on a BitmapDecodeTask. That task's decodeAt calls
 * decoder.decodeBitmap, stores the result in bitmapCache and posts message 1 with the index to
 * CacheHandler, which passes the bitmap to decoder.onBitmapDecoded if the index is still in the
 * window. The window, bitmapCache, pendingIdx and decoder are shared by all three classes, and
 * destroy must be the last call.
 */
package com.galmeto.meshow.main.mynamecard;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.util.TaskQueueThread;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

@SuppressLint("UseSparseArrays")
public class BitmapCacher {

	/**
	 * Holds the cacher through a WeakReference so a queued message does not keep it alive; the
	 * implicit no-argument Handler constructor binds it to the Looper of the thread that creates
	 * the cacher.
	 */
	static class CacheHandler extends Handler {

		WeakReference<BitmapCacher> owner;

		public CacheHandler(BitmapCacher bitmapCacher) {
			owner = new WeakReference<BitmapCacher>(bitmapCacher);
		}

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				BitmapCacher cacher = owner.get();
				if(cacher == null){
					return;
				}
				final int idx = msg.arg1;
				cacher.requestedIdx = idx;
				// An index that left the window between posting and delivery is released, and the
				// release listener is told.
				if(idx < cacher.firstIdx || idx > cacher.lastIdx){
					LogUtils2.error(cacher.tag, "send msg on handler by " + idx + " but it has scroll out:" + cacher.firstIdx + "->" + cacher.lastIdx);
					cacher.releaseBitmap(idx, true);
					return;
				}
				
				if (cacher.decoder == null) {
					LogUtils2.error(cacher.tag, "send msg on handler but mDecoder null");
					return;
				}
				
				// The entry is gone if clearCache or a release ran after the decode posted, so
				// only an error is logged.
				Bitmap decodedBmp = cacher.bitmapCache.get(idx);
				if(decodedBmp != null){
					if(cacher.requestedIdx != idx){
						if(decodedBmp != null && !decodedBmp.isRecycled()){
							decodedBmp.recycle();
						}
						return;
					}
					cacher.decoder.onBitmapDecoded(decodedBmp, idx);	
				}else{
					LogUtils2.error(cacher.tag, "send msg on handler by " + idx + " but can't get bmp:" + cacher.firstIdx + "->" + cacher.lastIdx);
				}
				
			default:
				break;
			}
		}
	}

	private final String tag = "BitmapCacher";

	/**
	 * Keyed by list index; the cacher owns these bitmaps and recycles each one when its entry is
	 * released or cleared.
	 */
	HashMap<Integer, Bitmap> bitmapCache;
	BitmapDecoder decoder;

	CacheHandler handler;

	/**
	 * -1 for both means there is no window yet, so prepareDecode adopts the next range whole.
	 */
	int firstIdx = -1;
	int lastIdx = -1;
	
	/**
	 * Index the decode task last started on; removeCacheWhenPhotoDeleted resets it to -1 so a
	 * decode in flight for a deleted photo is thrown away.
	 */
	int pendingIdx = -1;
	
	private int requestedIdx = -1;
	
	private TaskQueueThread<Integer> decodeQueue;
	
	public interface ReleaseListener{
		public void onRelease(int idx);
	}
	
	public BitmapCacher(BitmapDecoder decoder) {
		super();
		this.decoder = decoder;
		this.bitmapCache = new HashMap<Integer, Bitmap>();
		this.handler = new CacheHandler(this);
		this.decodeQueue = new BitmapDecodeTask(this);
	}
	
	public Bitmap getBitmap(int idx){
		return bitmapCache.get(idx);
	}

	/**
	 * prepare to decode bitmaps between start - end idx
	 * 
	 * @param startIdx
	 *            start idx
	 * @param endIdx
	 *            include the end
	 * */
	public void prepareDecode(int startIdx, int endIdx) {
		// There are three cases. With no window yet, every index is queued. A range that starts
		// and ends at or before the old one, as when scrolling left, releases the tail and queues
		// new indices downward; an identical range changes nothing. Any other range releases the
		// head and queues new indices upward. With window 2..6, (0,4) releases 6 and 5 and queues
		// 1 then 0, while (4,8) releases 2 and 3 and queues 7 and 8.
		if(startIdx > endIdx){
			return;
		}
		LogUtils2.verbose(tag,"prepareDecode:" + startIdx + "->" + endIdx + " cur:" + firstIdx + "->" + lastIdx);
		if (firstIdx == -1 && lastIdx == -1) {
			firstIdx = startIdx;
			lastIdx = endIdx;
			for (int idx = startIdx; idx <= endIdx; idx++) {
				final Bitmap cachedBmp = getBitmap(idx);
				if (cachedBmp != null) {
					LogUtils2.error(tag, "prepareDecode " + idx + " but it has in cache already");
					continue;
				}

				decodeQueue.addTask(idx);
			}
		} else {
			if (startIdx <= firstIdx && endIdx <= lastIdx) {
				if (startIdx < firstIdx || endIdx < lastIdx) {
					int oldEnd = lastIdx;
					int oldStart = firstIdx;

					lastIdx = endIdx;
					firstIdx = startIdx;
					for( ; oldEnd >endIdx; oldEnd --){
						releaseBitmap(oldEnd, true);
					}
					for (int idx = oldStart - 1; idx >= startIdx; idx--) {
						final Bitmap cachedBmp = getBitmap(idx);
						if (cachedBmp != null) {
							LogUtils2.error(tag, "prepareDecode " + idx + " but it has in cache already");
							continue;
						}
						decodeQueue.addTask(idx);
					}
				}
			} else {
				int oldEnd = lastIdx;
				int oldStart = firstIdx;

				lastIdx = endIdx;
				firstIdx = startIdx;
				for( ; oldStart <startIdx; oldStart ++){
					releaseBitmap(oldStart, true);
				}
				
				for (int idx = oldEnd + 1; idx <= endIdx; idx++) {
					final Bitmap cachedBmp = getBitmap(idx);
					if (cachedBmp != null) {
						LogUtils2.error(tag, "prepareDecode " + idx + " but it has in cache already");
						continue;
					}
					decodeQueue.addTask(idx);
				}
			}
		}
	}

	/**
	 * The listener is called only when releaseCallBack is true; deletion passes false.
	 */
	private void releaseBitmap(int idx, boolean releaseCallBack) {
		LogUtils2.info(tag, "==>releaseBitmap" + idx);
		final Bitmap cachedBmp = bitmapCache.get(idx);
		if (cachedBmp != null && !cachedBmp.isRecycled()) {
			cachedBmp.recycle();
		}
		bitmapCache.remove(idx);
		if(releaseListener != null && releaseCallBack){
			releaseListener.onRelease(idx);
		}
	}

	public void removeCacheWhenPhotoDeleted(int idx) {
		LogUtils2.info(tag, "removeCacheWhenPhotoDeleted :" + idx + "  " + firstIdx + "->" + lastIdx);
		if(requestedIdx == idx){
			requestedIdx = -1;
		}
		
		if(pendingIdx == idx){
			pendingIdx = -1;
		}
		
		releaseBitmap(idx, false);
		
		// shift the cached bitmaps behind the deleted one down by one index
		int idxFlush = idx + 1;		
		// Shifting stops at the first index with no cached bitmap, so entries past a gap keep
		// their keys; with 3 and 4 cached, deleting 2 moves them to 2 and 3.
		Bitmap bmp = getBitmap(idxFlush);
		while(bmp != null){
			bitmapCache.remove(idxFlush);
			bitmapCache.put(idxFlush - 1, bmp);
			idxFlush ++;
			bmp = getBitmap(idxFlush);
		}
		releaseBitmap(idxFlush - 1, false);

		// Only a deletion at or before the window end shrinks it, and a window shrunk to -1
		// becomes empty again.
		if(idx <= lastIdx){
			lastIdx --;
			if(lastIdx == -1){
				firstIdx = -1;
			}	
		}
		
		LogUtils2.info(tag, "after removeCacheWhenPhotoDeleted :" + idx + "  " + firstIdx + "->" + lastIdx);
	}

	/**
	 * Queues without checking the cache; decodeAt still drops an index outside the window.
	 */
	public void requestDecode(int idx) {
		decodeQueue.addTask(idx);
	}
	
	public void clearCache(){
		final Iterator<Bitmap> itr = bitmapCache.values().iterator();
		while(itr.hasNext()){
			final Bitmap bmp = itr.next();
			if(bmp != null && !bmp.isRecycled()){
				bmp.recycle();
			}
		}
		bitmapCache.clear();
		// Removing pending message 1 keeps the handler from delivering bitmaps that were just
		// recycled. The window is kept, so prepareDecode with the same range then queues nothing,
		// and callers must re-request with requestDecode.
		handler.removeMessages(1);
	}
	
	public void destroy(){
		clearCache();
		// With decoder null, any decode or message still in flight returns early.
		decoder = null;
		releaseListener = null;
		decodeQueue.shutdown();
		handler.removeMessages(1);
		firstIdx = 0;
		lastIdx = 0;
	}
	
	public interface BitmapDecoder{
		public Bitmap decodeBitmap(int idx);
		public void onBitmapDecoded(Bitmap bmp, int idx);
	}
	
	private ReleaseListener releaseListener;

	public void setReleaseListener(ReleaseListener listener) {
		this.releaseListener = listener;
	}
	
}
